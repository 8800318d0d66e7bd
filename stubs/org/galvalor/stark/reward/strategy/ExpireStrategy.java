package org.galvalor.stark.reward.strategy;

import java.util.HashMap;

// Stand-in for the reward SDK's expire-strategy parser: "key:seconds,..." becomes platform key -> ms.
public final class ExpireStrategy {

    public static void apply(HashMap<String, Long> expireTimes, String strategy) {
        for (String entry : strategy.split(",")) {
            String[] parts = entry.trim().split(":", 2);
            if (parts.length < 2) {
                continue;
            }
            try {
                expireTimes.put(parts[0], Long.parseLong(parts[1].trim()) * 1000L);
            } catch (NumberFormatException e) {
                // an entry that is no number sets nothing
            }
        }
    }
}
