package org.galvalor.stark.reward.adapter;

import com.vungle.publisher.VungleInitListener;

import org.galvalor.stark.reward.RewardError;

// Stand-in for the reward SDK's Vungle init listener: a failed init ends the load as no fill.
final class VungleRewardAdInitListener implements VungleInitListener {
    private final VungleReward.VungleRewardAd ad;

    VungleRewardAdInitListener(VungleReward.VungleRewardAd ad) {
        this.ad = ad;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Throwable e) {
        ad.handler.removeCallbacksAndMessages(null);
        if (ad.listener4 != null) {
            ad.listener4.onAdFailed(RewardError.NETWORK_NO_FILL);
        }
    }
}
