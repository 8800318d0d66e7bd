/*
 * Loads the reward adapter with a hand-built extras map and records listener events in one
 * space-separated string. One test checks that extras without a timeout fail the load. The other
 * reaches the inner ad by reflection and drives its event listener directly to check the order in
 * which events are reported.
 */
package org.galvalor.stark.reward.adapter;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardAdapter;
import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.common.RewardResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VungleRewardTest {
    /**
     * Shared by both listeners so that load events and ad events land in one sequence.
     */
    private final StringBuilder calls = new StringBuilder();

    private final RewardAdapter.RewardAdapterListener listener = new RewardAdapter.RewardAdapterListener() {
        @Override public void onAdLoaded(RewardAd rewardAd) { calls.append("loaded "); }
        // Appends the error's toString, for example "INVALID_PARAMETER ".
        @Override public void onAdFailed(RewardError error) { calls.append(error).append(' '); }
    };

    private VungleReward load(boolean withTimeout) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("placement_id", "placement");
        extras.put("key_interstitial_expire_time", 3600000L);
        // Only the timeout key differs between the two tests.
        if (withTimeout) {
            extras.put("timeout_duration", 30000L);
        }
        VungleReward reward = new VungleReward();
        reward.load(RuntimeEnvironment.getApplication(), extras, listener);
        return reward;
    }

    @Test
    public void extrasWithoutATimeoutFailTheLoad() {
        load(false);
        assertEquals("INVALID_PARAMETER ", calls.toString());
    }

    @Test
    public void onlyAnAvailableAdIsReportedLoadedOnceAndItsEndClosesIt() {
        // ReflectionHelpers reads the loaded adapter's private vungleInterReward field.
        VungleReward.VungleRewardAd ad = ReflectionHelpers.getField(load(true), "vungleInterReward");
        // One false update is followed by two true ones; the expected string shows "loaded" only
        // once.
        ad.eventListener.onAdAvailabilityUpdate("placement", false);
        ad.eventListener.onAdAvailabilityUpdate("placement", true);
        ad.eventListener.onAdAvailabilityUpdate("placement", true);
        // The ad listener is set after the availability updates, so only the end event reaches it.
        ad.listener = new RewardAd.RewardAdListener() {
            @Override public void onAdClicked(RewardAd rewardAd) { calls.append("clicked "); }
            @Override public void onAdShown(RewardAd rewardAd) { calls.append("shown "); }
            @Override public void onAdClosed() { calls.append("closed "); }
            @Override public void onAdResult(RewardResult rewardResult) { calls.append("result "); }
        };
        // The end event produces "result" followed by "closed".
        ad.eventListener.onAdEnd("placement", true, false);

        // the stand-in's init finds no fill first
        assertEquals("NETWORK_NO_FILL loaded result closed ", calls.toString());
    }
}
