package org.galvalor.sdk.ad;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdNetwork;

// Stand-in for the locker SDK's AdPlatformUtils: "network:mode,..." rules for which ad parts are bound.
public final class AdPlatformUtils {

    public static Map<String, Integer> parseViewBindConfig(String rules) {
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

    public static String getAdId(NativeAdNetwork network, NativeAd ad) {
        return network == null ? null : network.name();
    }

    public static boolean useWholeView(NativeAdNetwork network, NativeAd ad) {
        return network == NativeAdNetwork.ADMOB_NATIVE;
    }
}
