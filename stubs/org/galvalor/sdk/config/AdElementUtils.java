package org.galvalor.sdk.config;

import java.util.Map;

import org.galvalor.sdk.ad.AdPlatformUtils;
import org.galvalor.stark.nativeads.AdSourceType;
import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the locker SDK's AdElementUtils: "source:mode,..." rules for which ad parts are bound.
public final class AdElementUtils {

    public static Map<String, Integer> parseElements(String rules) {
        return AdPlatformUtils.parseViewBindConfig(rules);
    }

    public static String getAdSource(AdSourceType type, NativeAd ad) {
        return type == null ? null : type.name();
    }

    public static boolean useWholeLayout(AdSourceType type, NativeAd ad) {
        return type == AdSourceType.ADMOB_NATIVE;
    }
}
