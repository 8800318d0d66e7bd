package org.galvalor.stark.utils;

import org.galvalor.stark.nativeads.NativeRequestOptions;

// Stand-in for the ad SDK's StrategyHelper: "network:placement,..." becomes the networks to ask.
public final class StrategyHelper {

    public static void apply(NativeRequestOptions.Builder builder, String strategy, long expireTime) {
        builder.expireTime = expireTime;
        if (strategy == null) {
            return;
        }
        for (String source : strategy.split(",")) {
            if (source.trim().contains(":")) {
                builder.networks.add(source.trim());
            }
        }
    }
}
