/*
 * Adapts a rewarded-video SDK to RewardAdapter. load reads the placement, timeout and expiry from
 * the extras, builds a FacebookRewardAd with a new SDK ad for the placement, arms its timeout and
 * starts the request. FacebookRewardAdListener routes SDK callbacks to the adapter listener and to
 * the ad. An SDK load or error cancels the timeout, while a timeout that fires drops the ad's
 * listener so later results go unreported.
 */
package org.galvalor.stark.reward.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.RewardedVideoAd;

import java.util.Map;

import org.galvalor.stark.reward.AdPlatform;
import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardAdapter;
import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.common.Preconditions;

public class FacebookReward extends RewardAdapter {

	public static final boolean DEBUG = false;
	public static final String TAG = "FacebookReward";
	private FacebookRewardAd facebookInterReward;

	@Override
	public RewardAdapter load(Context context, Map<String, Object> localExtras, RewardAdapterListener rewardAdapterListener) {
		Preconditions.checkNotNull(context, "Context can not be null.");
		Preconditions.checkNotNull(localExtras, "LocalExtras can not be null.");
		try {
			String placementId = (String) localExtras.get("placement_id");
			// Each unboxing cast throws on a missing key or a value of another type, and the catch
			// reports that as INVALID_PARAMETER.
			long timeoutMs = (Long) localExtras.get("timeout_duration");
			long expireTime = (Long) localExtras.get("key_interstitial_expire_time");
			if (!TextUtils.isEmpty(placementId)) {
				facebookInterReward = new FacebookRewardAd(context, placementId, rewardAdapterListener, timeoutMs, expireTime);
				FacebookRewardAd ad = facebookInterReward;
				// Arming the timeout before loadAd bounds a request that never calls back.
				ad.handler.postDelayed(ad.timeoutRunnable, ad.timeoutMs);
				// A new SDK ad object is created for each load, bound to the placement id.
				ad.rewardedVideoAd = new RewardedVideoAd(ad.context, ad.placementId);
				ad.rewardedVideoAd.setAdListener(new FacebookRewardAdListener(ad));
				ad.rewardedVideoAd.loadAd();
			} else if (rewardAdapterListener != null) {
				rewardAdapterListener.onAdFailed(RewardError.INVALID_PARAMETER);
			}
		} catch (Exception e) {
			if (rewardAdapterListener != null) {
				rewardAdapterListener.onAdFailed(RewardError.INVALID_PARAMETER);
			}
		}
		// Returns this on every path, so the loader can always destroy the adapter afterwards.
		return this;
	}

	@Override
	public boolean isSupport() {
		try {
			// Support means only that the SDK class can be loaded.
			Class<?> cls = Class.forName("com.facebook.ads.RewardedVideoAd");
			if (cls != null) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void destroy() {
		// The pending timeout is cancelled and an SDK ad that is not loaded is destroyed; a loaded
		// one stays usable from the reward cache.
		if (facebookInterReward != null) {
			if (facebookInterReward.handler != null) {
				facebookInterReward.handler.removeCallbacksAndMessages(null);
			}
			if (facebookInterReward.rewardedVideoAd != null && !facebookInterReward.rewardedVideoAd.isAdLoaded()) {
				facebookInterReward.rewardedVideoAd.destroy();
			}
		}
	}

	/**
	 * Public ad type handed to the loader. listener3 is shared by the timeout and the SDK
	 * callbacks, and closing the ad destroys its SDK object.
	 */
	public final static class FacebookRewardAd extends RewardAd {

		RewardedVideoAd rewardedVideoAd;
		/**
		 * Binds to the creating thread's looper, so load must run on a looper thread.
		 */
		Handler handler = new Handler();
		String placementId;
		Context context;
		RewardAdapterListener listener3;
		long timeoutMs;
		private long expireTimeMs;
		Runnable timeoutRunnable;

		FacebookRewardAd(Context context, String placementId, RewardAdapterListener rewardAdapterListener, long timeoutMs, long expireTimeMs) {
			this.placementId = placementId;
			this.context = context;
			this.listener3 = rewardAdapterListener;
			this.timeoutMs = timeoutMs;
			this.expireTimeMs = expireTimeMs;
			// After firing, the timeout drops listener3, so a late SDK load or error is not
			// reported.
			timeoutRunnable = new Runnable() {
				@Override
				public final void run() {
					if (listener3 != null) {
						listener3.onAdFailed(RewardError.NETWORK_TIMEOUT);
						listener3 = null;
					}
				}
			};
			// expireTime holds the expiry duration from the extras, while loadedTime is stamped on
			// load.
			expireTime = this.expireTimeMs;
			platform = AdPlatform.FACEBOOK_REWARD_VIDEO;
		}

		@Override
		public final boolean isReady() {
			return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
		}

		@Override
		public final void show() {
			try {
				if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
					rewardedVideoAd.show();
				}
			} catch (Exception e) {

			}
		}
	}
}
