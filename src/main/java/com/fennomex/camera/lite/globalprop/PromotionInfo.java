/*
 * Plain holder filled by the promotion loaders in this package, which can set the package-private
 * enabled and titles fields directly.
 */
package com.fennomex.camera.lite.globalprop;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public final class PromotionInfo {

    boolean enabled;

    public String packageName;

    public int showTimes;
    public int showIntervalHour;

    public String gpOffer;
    public String apkUrl;

    public String bannerUrl;

    HashMap<String, String> titles;

    public HashMap<String, String> descriptions;

    /**
     * Needs enabled true plus a non-empty package name, banner URL, gp offer and APK URL;
     * showTimes and titles are not checked.
     */
    public boolean isValid() {
        return enabled && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(bannerUrl)
                && !TextUtils.isEmpty(gpOffer) && !TextUtils.isEmpty(apkUrl);
    }

    /**
     * Requires titles to be set. Lookup tries the lowercased full locale (for example "zh_cn"),
     * then the language ("zh"), then "en"; the result is null if all three are missing or empty.
     */
    public String getLocalizedTitle() {
        String locale = Locale.getDefault().toString().toLowerCase();
        String t = titles.get(locale);
        if (TextUtils.isEmpty(t)) {
            t = titles.get(Locale.getDefault().getLanguage().toLowerCase());
        }
        return TextUtils.isEmpty(t) ? titles.get("en") : t;
    }

}
