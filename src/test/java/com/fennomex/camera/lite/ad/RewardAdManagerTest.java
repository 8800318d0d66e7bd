/*
 * Checks how the reward ad manager reports failure. With unit "unit-27" the loader works through
 * its chain of networks, each one failing in the test, and the listener must hear one onAdFailed
 * after the last. With an empty unit no reward ad object is built and the failure comes at once.
 * The listener writes each callback's name into one string, so the kind and the number of
 * callbacks are checked together.
 */
package com.fennomex.camera.lite.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.common.RewardResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    private final StringBuilder calls = new StringBuilder();

    private final RewardAdManager.RewardAdListener listener = new RewardAdManager.RewardAdListener() {
        @Override public void onAdLoaded(RewardAd rewardAd) { calls.append("loaded "); }
        @Override public void onAdClicked() { calls.append("clicked "); }
        @Override public void onAdClosed() { calls.append("closed "); }
        @Override public void onAdFailed() { calls.append("failed "); }
        @Override public void onAdRewarded(RewardResult result) { calls.append("rewarded "); }
    };

    @Test
    public void everyNetworkOfTheChainFailsAndTheManagerReportsOneFailure() {
        RewardAdManager manager = new RewardAdManager(RuntimeEnvironment.getApplication(), "unit-27");
        manager.listener = listener;
        manager.loadAd(true);
        // Runs the callbacks posted to the main looper, so the whole chain of requests finishes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // slot 27: AdMob, Vungle, AdMob, each tried once
        assertEquals(3, manager.rewardAd.loader.requests.size());
        // A requestIndex equal to the request count means the loader went past the last network,
        // and loading being false means it stopped instead of retrying.
        assertEquals(3, manager.rewardAd.loader.requestIndex);
        assertFalse(manager.rewardAd.loader.loading);
        // Three network failures reach the listener as a single failed callback, with no loaded or
        // closed callback before it.
        assertEquals("failed ", calls.toString());
    }

    @Test
    public void aManagerWithoutAdUnitFailsAtOnceWithoutALoader() {
        RewardAdManager manager = new RewardAdManager(RuntimeEnvironment.getApplication(), "");
        manager.listener = listener;
        manager.loadAd(true);
        // No loader exists for an empty unit, yet the listener still gets exactly one failure,
        // without the looper being idled.
        assertEquals(null, manager.rewardAd);
        assertEquals("failed ", calls.toString());
    }
}
