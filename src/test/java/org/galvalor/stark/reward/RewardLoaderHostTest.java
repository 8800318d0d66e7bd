/*
 * Builds a reward loader from three configs and checks the order the loader keeps them in and the
 * expiry each config gets in its extras.
 */
package org.galvalor.stark.reward;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardLoaderHostTest {
    /**
     * Each config starts with an empty extras map, so any expiry read later was written by build.
     */
    private static RewardConfig config(AdPlatform platform) {
        return new RewardConfig(platform, new HashMap<String, Object>());
    }

    @Test
    public void configsRunByPriorityThenListOrderAndGetTheirPlatformsExpiry() {
        RewardLoaderHost.RewardLoaderBuilder builder = new RewardLoaderHost.RewardLoaderBuilder(RuntimeEnvironment.getApplication(), "unit");
        RewardConfig admob = config(AdPlatform.ADMOB_REWARD_VIDEO);
        RewardConfig facebook = config(AdPlatform.FACEBOOK_REWARD_VIDEO);
        RewardConfig vungle = config(AdPlatform.VUNGLE_REWARD_VIDEO);
        // Only this config gets a priority; the other two keep the default and stay in the order
        // they were added.
        vungle.priority = 10;
        builder.requests.add(admob);
        builder.requests.add(facebook);
        builder.requests.add(vungle);
        // This override is keyed "abr"; the first config is expected to receive it.
        builder.expireTimes.put("abr", 600000L);

        List<RewardConfig> order = builder.build().loader.requests;

        assertEquals(vungle, order.get(0));
        assertEquals(admob, order.get(1));
        assertEquals(facebook, order.get(2));
        // The override gives 600000 ms. The other two, with no override, get 2700000 and 3600000
        // ms.
        assertEquals(600000L, admob.extras.get("key_interstitial_expire_time"));
        assertEquals(2700000L, facebook.extras.get("key_interstitial_expire_time"));
        assertEquals(3600000L, vungle.extras.get("key_interstitial_expire_time"));
    }
}
