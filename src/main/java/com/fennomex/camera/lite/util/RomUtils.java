package com.fennomex.camera.lite.util;

import android.text.TextUtils;

/**
 * Tells the vendor system the device runs ("EMUI" or "MIUI") by the version property that system
 * sets.
 */
public final class RomUtils {

    public static boolean isRom(String name) {
        String key = "EMUI".equals(name) ? "ro.build.version.emui"
                : "MIUI".equals(name) ? "ro.miui.ui.version.name" : null;
        if (key == null) {
            return false;
        }
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return !TextUtils.isEmpty((String) value);
        } catch (Exception e) {
            return false;
        }
    }
}
