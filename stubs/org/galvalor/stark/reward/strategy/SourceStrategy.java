package org.galvalor.stark.reward.strategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.reward.AdPlatform;
import org.galvalor.stark.reward.RewardConfig;

// Stand-in for the reward SDK's source-strategy parser: "key:placement,key:placement,..." becomes one
// RewardConfig per known platform key, in the order given.
public final class SourceStrategy {

    public static void apply(List<RewardConfig> configs, String strategy, long timeoutMs) {
        for (String source : strategy.split(",")) {
            String[] parts = source.trim().split(":", 2);
            AdPlatform platform = AdPlatform.fromKey(parts[0]);
            if (platform == null || parts.length < 2 || parts[1].isEmpty()) {
                continue;
            }
            Map<String, Object> extras = new HashMap<>();
            extras.put("placement_id", parts[1]);
            extras.put("timeout_duration", timeoutMs);
            configs.add(new RewardConfig(platform, extras));
        }
    }
}
