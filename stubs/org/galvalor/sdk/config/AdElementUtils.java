package org.galvalor.sdk.config;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.nativeads.AdSourceType;
import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the locker SDK's AdElementUtils: "source:mode,..." rules for which ad parts are bound.
public final class AdElementUtils {

    public static Map<String, Integer> parseElements(String rules) {
        Map<String, Integer> map = new HashMap<>();
        if (rules == null) {
            return map;
        }
        for (String rule : rules.split(",")) {
            String[] parts = rule.trim().split(":", 2);
            if (parts.length == 2) {
                try {
                    map.put(parts[0], Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException e) {
                    // a rule that is no number binds nothing special
                }
            }
        }
        return map;
    }

    public static String getAdSource(AdSourceType type, NativeAd ad) {
        return type == null ? null : type.name();
    }

    public static boolean useWholeLayout(AdSourceType type, NativeAd ad) {
        return type == AdSourceType.ADMOB_NATIVE;
    }
}
