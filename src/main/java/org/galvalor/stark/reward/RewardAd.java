/*
 * Base for a loaded rewarded ad. It keeps the platform, expiry, load time and shown state. Its
 * notify methods forward SDK events to one optional listener and do nothing while no listener is
 * set.
 */
package org.galvalor.stark.reward;

import org.galvalor.stark.reward.common.RewardResult;

public abstract class RewardAd {

	public boolean shown;
	public long expireTime;
	public long loadedTime;
	public AdPlatform platform;
	public RewardAdListener listener;

	public interface RewardAdListener {

		void onAdClicked(RewardAd rewardAd);

		void onAdShown(RewardAd rewardAd);

		void onAdClosed();

		void onAdResult(RewardResult rewardResult);
	}

	/**
	 * Reports onAdShown, and sets shown only when a listener is there to receive the call.
	 */
	public final void notifyRewarded(RewardAd rewardAd) {
		if (listener != null) {
			listener.onAdShown(rewardAd);
			shown = true;
		}
	}

	public final void notifyClicked(RewardAd rewardAd) {
		if (listener != null) {
			listener.onAdClicked(rewardAd);
		}
	}

	public final void notifyClosed() {
		if (listener != null) {
			listener.onAdClosed();
		}
	}

	public final void notifyResult(RewardResult result) {
		if (listener != null) {
			listener.onAdResult(result);
		}
	}

	public abstract boolean isReady();

	public abstract void show();
}
