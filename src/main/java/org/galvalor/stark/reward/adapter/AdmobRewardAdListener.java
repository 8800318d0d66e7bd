/*
 * Bridges the rewarded-video SDK's callbacks to one AdmobRewardAd. Load results go to its adapter
 * listener after the timeout is cancelled, while start, close and reward go to the ad's own notify
 * methods. The opened and left-application callbacks do nothing.
 */
package org.galvalor.stark.reward.adapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.common.RewardResult;

final class AdmobRewardAdListener implements RewardedVideoAdListener {

	final AdmobReward.AdmobRewardAd ad;

	AdmobRewardAdListener(AdmobReward.AdmobRewardAd admobInterReward) {
		ad = admobInterReward;
	}

	@Override
	public final void onRewardedVideoAdLoaded() {
		// Cancelling the timeout first keeps it from reporting NETWORK_TIMEOUT later for an ad
		// that did load.
		if (ad.handler != null) {
			ad.handler.removeCallbacksAndMessages(null);
		}
		// loadedTime is set before the listener runs, so the loader already sees it on the ad it
		// receives.
		ad.loadedTime = System.currentTimeMillis();
		if (ad.listener2 != null) {
			ad.listener2.onAdLoaded(ad);
		}
	}

	@Override
	public final void onRewardedVideoAdOpened() {
	}

	@Override
	public final void onRewardedVideoStarted() {
		// A video start, not the opened callback, is what marks the ad as shown.
		ad.notifyRewarded(ad);
	}

	@Override
	public final void onRewardedVideoAdClosed() {
		ad.notifyClosed();
	}

	@Override
	public final void onRewarded(RewardItem rewardItem) {
		RewardResult result = new RewardResult();
		// 奖励的积分
		result.amount = rewardItem.getAmount();
		// 积分类型
		result.type = rewardItem.getType();
		ad.notifyResult(result);
	}

	@Override
	public final void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public final void onRewardedVideoAdFailedToLoad(int errorCode) {
		if (ad.handler != null) {
			ad.handler.removeCallbacksAndMessages(null);
		}
		RewardError rewardError;
		// SDK error codes map to RewardError values, and any code not listed becomes UNSPECIFIED.
		switch (errorCode) {
			default:
				rewardError = RewardError.UNSPECIFIED;
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				// Invalid ad request.
				rewardError = RewardError.NETWORK_INVALID_REQUEST;
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				// Ad request successful, but no ad returned due to lack of ad inventory.
				rewardError = RewardError.NETWORK_NO_FILL;
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				// A network error occurred.
				rewardError = RewardError.CONNECTION_ERROR;
				break;
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				// Something happened internally; for instance, an invalid response was received from the ad server.
				rewardError = RewardError.NETWORK_INVALID_INTERNAL_STATE;
				break;
		}
		// If the timeout has already fired, listener2 is null and this failure is dropped.
		if (ad.listener2 != null) {
			ad.listener2.onAdFailed(rewardError);
		}
	}
}
