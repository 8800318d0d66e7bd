/*
 * Bridges the SDK's callbacks to one FacebookRewardAd. Load and error results go to its adapter
 * listener after the timeout is cancelled; impression, completion, click and close go to the ad's
 * notify methods.
 */
package org.galvalor.stark.reward.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.common.RewardResult;

final class FacebookRewardAdListener implements RewardedVideoAdListener {

	final FacebookReward.FacebookRewardAd ad;

	FacebookRewardAdListener(FacebookReward.FacebookRewardAd admobInterReward) {
		ad = admobInterReward;
	}

	@Override
	public final void onRewardedVideoCompleted() {
		// Completion reports a null result, so onAdResult listeners must accept null from this
		// adapter.
		RewardResult result = null;
		ad.notifyResult(result);
	}

	@Override
	public final void onLoggingImpression(Ad ad) {
		// shown is set here directly, so it holds even when no listener is attached and
		// notifyRewarded skips its own update.
		this.ad.shown = true;
		this.ad.notifyRewarded(this.ad);
	}

	@Override
	public final void onRewardedVideoClosed() {
		if (ad.rewardedVideoAd != null) {
			// Closing destroys the SDK ad and clears the reference, so isReady is false and show
			// does nothing for this ad afterwards.
			ad.rewardedVideoAd.destroy();
			ad.rewardedVideoAd = null;
		}
		ad.notifyClosed();
	}

	@Override
	public final void onError(Ad ad, AdError adError) {
		if (this.ad.handler != null) {
			this.ad.handler.removeCallbacksAndMessages(null);
		}
		RewardError error;
		switch (adError.getErrorCode()) {
			case 1000:
				error = RewardError.CONNECTION_ERROR;
				break;
			case 1001:
				error = RewardError.NETWORK_NO_FILL;
				break;
			case 2001:
				error = RewardError.NETWORK_INVALID_INTERNAL_STATE;
				break;
			default:
				error = RewardError.UNSPECIFIED;
				break;
		}
		// If the timeout has already fired, listener3 is null and this error is dropped.
		if (this.ad.listener3 != null) {
			this.ad.listener3.onAdFailed(error);
		}
	}

	@Override
	public final void onAdLoaded(Ad ad) {
		if (this.ad.handler != null) {
			this.ad.handler.removeCallbacksAndMessages(null);
		}
		this.ad.loadedTime = System.currentTimeMillis();
		if (this.ad.listener3 != null) {
			this.ad.listener3.onAdLoaded(this.ad);
		}
	}

	@Override
	public final void onAdClicked(Ad ad) {
		if (this.ad.handler != null) {
			this.ad.handler.removeCallbacksAndMessages(null);
		}
		this.ad.notifyClicked(this.ad);
	}
}
