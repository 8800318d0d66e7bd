/*
 * Formats a byte count as a short string with the unit suffix and no space, such as "500B" or
 * "0.95MB".
 */
package com.fennomex.camera.lite.util;

import java.util.Locale;

public final class FileSizeFormatter {
    private static String unitCache = null;

    public static String formatSize(long size) {
        float sizeInUnit = size;

        String sizeUnit = "B";
        // Each step divides by 1024 once the value passes 900, so values between 900 and 1024
        // switch unit early: 1,000,000 gives 976.56 KB, then 0.95 MB.
        if (sizeInUnit > 900) {
            sizeUnit = "KB";
            sizeInUnit = sizeInUnit / 1024;
        }
        if (sizeInUnit > 900) {
            sizeUnit = "MB";
            sizeInUnit = sizeInUnit / 1024;
        }
        if (sizeInUnit > 900) {
            sizeUnit = "GB";
            sizeInUnit = sizeInUnit / 1024;
        }
        if (sizeInUnit > 900) {
            sizeUnit = "TB";
            sizeInUnit = sizeInUnit / 1024;
        }
        if (sizeInUnit > 900) {
            sizeUnit = "PB";
            sizeInUnit = sizeInUnit / 1024;
        }

        Locale locale = Locale.getDefault();
        String sizeValue = "0";
        // Below 100 the value shows two decimals, otherwise none; the default locale may use a
        // comma as the separator.
        if (sizeInUnit < 1) {
            sizeValue = String.format(locale, "%.2f", sizeInUnit);
        } else if (sizeInUnit < 10) {
            sizeValue = String.format(locale, "%.2f", sizeInUnit);
        } else if (sizeInUnit < 100) {
            sizeValue = String.format(locale, "%.2f", sizeInUnit);
        } else {
            sizeValue = String.format(locale, "%.0f", sizeInUnit);
        }

        return sizeValue + sizeUnit;
    }
}
