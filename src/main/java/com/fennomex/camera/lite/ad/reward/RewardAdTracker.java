package com.fennomex.camera.lite.ad.reward;

import android.content.Context;

import com.fennomex.camera.lite.stats.Analytics;

/**
 * Records a granted reward under the key and value of the global prop.
 */
public final class RewardAdTracker {

    public static void track(Context context, String rewardKey, String rewardValue) {
        Analytics.logEvent("reward_granted", rewardKey, rewardValue);
    }
}
