package org.galvalor.stark.reward.listener;

import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardError;

// Stand-in for the reward SDK's RewardListener: the result of a RewardLoader run.
public interface RewardListener {

    void onAdFailed(RewardError error);

    void onAdLoaded(RewardAd rewardAd);
}
