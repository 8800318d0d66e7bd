/*
 * Adapts a rewarded-video SDK to RewardAdapter. load reads the placement, timeout and expiry from
 * the extras, builds an AdmobRewardAd, arms its timeout and starts the SDK request.
 * AdmobRewardAdListener turns SDK callbacks into adapter and ad events. Either an SDK load result
 * cancels the timeout first, or the timeout fires and drops the ad's listener so a late SDK result
 * reaches no one.
 */
package org.galvalor.stark.reward.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;

import org.galvalor.stark.reward.AdPlatform;
import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardAdapter;
import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.common.Preconditions;

public class AdmobReward extends RewardAdapter {

	public static final boolean DEBUG = false;
	public static final String TAG = "AdmobReward";
	private AdmobRewardAd admobInterReward;

	@Override
	public RewardAdapter load(Context context, Map<String, Object> localExtras, RewardAdapterListener rewardAdapterListener) {
		Preconditions.checkNotNull(context, "Context can not be null.");
		Preconditions.checkNotNull(localExtras, "LocalExtras can not be null.");
		try {
			String placementId = (String) localExtras.get("placement_id");
			// Each unboxing cast throws when its key is missing or holds another type, and the
			// catch below reports that as INVALID_PARAMETER.
			long timeoutMs = (Long) localExtras.get("timeout_duration");
			long expireTime = (Long) localExtras.get("key_interstitial_expire_time");
			if (!TextUtils.isEmpty(placementId)) {
				admobInterReward = new AdmobRewardAd(context, placementId, rewardAdapterListener, timeoutMs, expireTime);
				AdmobRewardAd ad = admobInterReward;
				// The timeout is armed before the request, so a request that never calls back
				// still ends with NETWORK_TIMEOUT.
				ad.handler.postDelayed(ad.timeoutRunnable, ad.timeoutMs);
				ad.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ad.context);
				ad.rewardedVideoAd.setRewardedVideoAdListener(new AdmobRewardAdListener(ad));
				AdRequest.Builder builder = new AdRequest.Builder();
				ad.rewardedVideoAd.loadAd(ad.placementId, builder.build());
			} else if (rewardAdapterListener != null) {
				rewardAdapterListener.onAdFailed(RewardError.INVALID_PARAMETER);
			}
		} catch (Exception e) {
			if (rewardAdapterListener != null) {
				rewardAdapterListener.onAdFailed(RewardError.INVALID_PARAMETER);
			}
		}
		// Returns this on success and on failure, so the loader keeps a reference it can destroy.
		return this;
	}

	@Override
	public boolean isSupport() {
		try {
			// Support means only that the SDK class can be loaded.
			Class<?> cls = Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
			if (cls != null) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void destroy() {
		// Cancels the pending timeout. An SDK ad that is not loaded is detached and destroyed; a
		// loaded one stays usable from the reward cache.
		if (admobInterReward != null) {
			if (admobInterReward.handler != null) {
				admobInterReward.handler.removeCallbacksAndMessages(null);
			}
			if (admobInterReward.rewardedVideoAd != null && !admobInterReward.rewardedVideoAd.isLoaded()) {
				admobInterReward.rewardedVideoAd.setRewardedVideoAdListener(null);
				admobInterReward.rewardedVideoAd.destroy(admobInterReward.context);
			}
		}
	}

	/**
	 * The ad handed to the loader. It owns the SDK instance, the timeout runnable and listener2,
	 * which both the timeout and the SDK callbacks use.
	 */
	static final class AdmobRewardAd extends RewardAd {

		RewardedVideoAd rewardedVideoAd;
		/**
		 * A Handler made with no Looper binds to the creating thread's looper, so load must run on
		 * a thread that has one, such as the main thread.
		 */
		Handler handler = new Handler();
		Context context;
		String placementId;
		RewardAdapterListener listener2;
		long timeoutMs;
		private long expireTimeMs;
		Runnable timeoutRunnable;

		public AdmobRewardAd(Context context, String placementId, RewardAdapterListener rewardAdapterListener, long timeoutMs, long expireTimeMs) {
			this.context = context;
			this.placementId = placementId;
			this.listener2 = rewardAdapterListener;
			this.timeoutMs = timeoutMs;
			this.expireTimeMs = expireTimeMs;
			// After firing, the timeout drops listener2, so later SDK results are not reported.
			timeoutRunnable = new Runnable() {
				@Override
				public final void run() {
					if (listener2 != null) {
						listener2.onAdFailed(RewardError.NETWORK_TIMEOUT);
						listener2 = null;
					}
				}
			};
			// expireTime holds the expiry duration from the extras; loadedTime is stamped
			// separately when the SDK reports the load.
			expireTime = this.expireTimeMs;
			platform = AdPlatform.ADMOB_REWARD_VIDEO;
		}

		@Override
		public final boolean isReady() {
			return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
		}

		@Override
		public final void show() {
			// Without a loaded ad this does nothing, and an exception from the SDK is swallowed.
			if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
				try {
					rewardedVideoAd.show();
				} catch (Exception e) {

				}
			}
		}
	}
}
