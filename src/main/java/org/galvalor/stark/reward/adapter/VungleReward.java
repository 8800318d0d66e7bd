/*
 * Adapts a placement-based rewarded-video SDK. load takes the app id from manifest meta-data and
 * the placement, timeout and expiry from the extras, then builds a VungleRewardAd on the instance
 * from VunglePub.getInstance(). It either reports the load right away or initializes the SDK and
 * waits for an availability update on eventListener. That same listener turns playback events into
 * the ad's notify calls.
 */
package org.galvalor.stark.reward.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

import org.galvalor.stark.reward.AdPlatform;
import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardAdapter;
import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.common.Preconditions;
import org.galvalor.stark.reward.common.RewardResult;

public class VungleReward extends RewardAdapter {

	public static final boolean DEBUG = false;
	public static final String TAG = "VungleReward";
	public final static String APP_KEY = "com.vungle.app.key";
	private VungleRewardAd vungleInterReward;

	@Override
	public RewardAdapter load(Context context, Map<String, Object> localExtras, RewardAdapterListener rewardAdapterListener) {
		Preconditions.checkNotNull(context, "Context can not be null.");
		Preconditions.checkNotNull(localExtras, "LocalExtras can not be null.");
		try {
			// ApplicationInfo.metaData is null when the manifest declares no meta-data, so this
			// lookup then throws and the catch reports INVALID_PARAMETER. A missing key only
			// leaves appId null.
			ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			String appId = appInfo.metaData.getString(APP_KEY);
			String placementId = (String) localExtras.get("placement_id");
			// Each unboxing cast throws on a missing key or a value of another type, which also
			// ends in INVALID_PARAMETER.
			long timeout = (Long) localExtras.get("timeout_duration");
			long expireTime = (Long) localExtras.get("key_interstitial_expire_time");
			if (!TextUtils.isEmpty(placementId)) {
				vungleInterReward = new VungleRewardAd(context, appId, placementId, rewardAdapterListener, timeout, expireTime);
				VungleRewardAd ad = vungleInterReward;
				// The timeout is armed before the playable check, so the init path is bounded by
				// it too.
				ad.handler.postDelayed(ad.timeoutRunnable, ad.timeoutMs);
				// An ad already playable for this placement is reported as loaded at once, without
				// init, and its timeout ends.
				if (ad.vunglePub.isAdPlayable(ad.placementId)) {
					ad.handler.removeCallbacksAndMessages(null);
					ad.ready = true;
					if (ad.listener4 != null && ad.ready) {
						ad.listener4.onAdLoaded(ad);
						ad.listener4 = null;
					}
				} else {
					// ready is set before init, so a later availability update is allowed to
					// report the load.
					ad.ready = true;
					ad.vunglePub.init(ad.context, ad.appId, new String[]{ad.placementId}, new VungleRewardAdInitListener(ad));
				}
				// eventListener is registered on both paths, after the immediate report or the
				// init call, and it carries the availability update that the init path waits for.
				ad.vunglePub.clearAndSetEventListeners(ad.eventListener);
			} else if (rewardAdapterListener != null) {
				rewardAdapterListener.onAdFailed(RewardError.INVALID_PARAMETER);
			}
		} catch (Exception e) {
			// A timeout already armed ends too, so the loader hears of the failure once.
			if (vungleInterReward != null) {
				vungleInterReward.handler.removeCallbacksAndMessages(null);
			}
			if (rewardAdapterListener != null) {
				rewardAdapterListener.onAdFailed(RewardError.INVALID_PARAMETER);
			}
		}
		return this;
	}

	@Override
	public boolean isSupport() {
		try {
			Class<?> cls = Class.forName("com.vungle.publisher.VunglePub");
			if (cls != null) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public void destroy() {
		// Only the timeout is cancelled; the SDK instance and its registered listener are left as
		// they are.
		if (vungleInterReward != null) {
			if (vungleInterReward.handler != null) {
				vungleInterReward.handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * ready starts false; load sets it on both paths and show clears it after playAd.
	 */
	final static class VungleRewardAd extends RewardAd {

		boolean ready;
		Handler handler = new Handler();
		VunglePub vunglePub;
		String appId;
		String placementId;
		Context context;
		RewardAdapterListener listener4;
		long timeoutMs;
		private long expireTimeMs;
		Runnable timeoutRunnable;
		private AdConfig adConfig;
		VungleAdEventListener eventListener = new VungleAdEventListener() {
			@Override
			public final void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
				// A successful view reports a new RewardResult with its fields left as
				// constructed.
				if (wasSuccessfulView) {
					RewardResult result = new RewardResult();
					notifyResult(result);
				}
				if (wasCallToActionClicked) {
					if (handler != null) {
						handler.removeCallbacksAndMessages(null);
					}
					notifyClicked(VungleRewardAd.this);
				}
				// Every ad end reports closed last, after any result and click.
				notifyClosed();
			}

			@Override
			public final void onAdStart(String placementRefId) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				// shown is set here as well, so it holds even when no listener is attached.
				shown = true;
				notifyRewarded(VungleRewardAd.this);
			}

			@Override
			public final void onUnableToPlayAd(String placementRefId, String reason) {
				// A failed play only cancels the timeout; neither the loader nor the ad listener
				// hears of it.
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
			}

			@Override
			public final void onAdAvailabilityUpdate(String placementRefId, boolean isAdAvailable) {
				// An update with an ad available ends the timeout and reports the load once while
				// ready is set. One without leaves the timeout to report the failure.
				if (!isAdAvailable) {
					return;
				}
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				if (listener4 != null && ready) {
					listener4.onAdLoaded(VungleRewardAd.this);
					listener4 = null;
				}
			}
		};

		VungleRewardAd(Context context, String appId, String placementId, RewardAdapterListener rewardAdapterListener, long timeoutMs, long expireTimeMs) {
			// The SDK instance and its global ad config are taken once per ad, and show plays with
			// that config.
			vunglePub = VunglePub.getInstance();
			adConfig = vunglePub.getGlobalAdConfig();
			this.appId = appId;
			this.placementId = placementId;
			this.context = context;
			this.listener4 = rewardAdapterListener;
			this.timeoutMs = timeoutMs;
			this.expireTimeMs = expireTimeMs;
			// After firing, the timeout drops listener4, so later availability updates report
			// nothing.
			timeoutRunnable = new Runnable() {
				@Override
				public final void run() {
					if (listener4 != null) {
						listener4.onAdFailed(RewardError.NETWORK_TIMEOUT);
						listener4 = null;
					}
				}
			};
			expireTime = this.expireTimeMs;
			platform = AdPlatform.VUNGLE_REWARD_VIDEO;
		}

		@Override
		public final boolean isReady() {
			// Readiness comes from the SDK's playable check for the placement, not from the ready
			// flag.
			return vunglePub != null && vunglePub.isAdPlayable(placementId);
		}

		@Override
		public final void show() {
			try {
				if (vunglePub != null && vunglePub.isAdPlayable(placementId)) {
					vunglePub.playAd(placementId, adConfig);
					ready = false;
				}
			} catch (Exception e) {

			}
		}
	}

}
