/*
 * Builds a loader from a list of configs. build gives each config a default priority and an expiry
 * extra, sorts the list by priority with the highest first, and wraps the resulting loader.
 */
package org.galvalor.stark.reward;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class RewardLoaderHost {

	public RewardLoader loader;

	RewardLoaderHost(RewardLoader rewardLoader) {
		loader = rewardLoader;
	}

	public static final class RewardLoaderBuilder {

		public List<RewardConfig> requests = new ArrayList<>();
		private String placementId;
		private Context context;
		private long timeoutMs;
		private long expireDurationMs = 3600000L;
		public HashMap<String, Long> expireTimes = new HashMap<>();

		public RewardLoaderBuilder(Context context, String placementId) {
			this.context = context;
			this.placementId = placementId;
		}

		public final RewardLoaderHost build() {
			for (int i = 0; i < requests.size(); i++) {
				RewardConfig requestConfig = requests.get(i);
				// Unset priorities count down from the list size. Three unset configs get 3, 2 and
				// 1, so they keep their added order after the descending sort.
				if (requestConfig.priority < 0.0F) {
					requestConfig.priority = (float) (requests.size() - i);
				}
				long expireTime = 0L;
				// Each config's platform must be non-null here. A positive per-platform expiry
				// from expireTimes wins; otherwise FACEBOOK_REWARD_VIDEO gets a fixed 2700000 and
				// every other platform gets expireDurationMs.
				if (expireTimes.containsKey(requestConfig.platform.key)) {
					expireTime = expireTimes.get(requestConfig.platform.key);
				}
				if (expireTime > 0L) {
					requestConfig.putExtra("key_interstitial_expire_time", expireTime);
				} else {
					if (requestConfig.platform == AdPlatform.FACEBOOK_REWARD_VIDEO) {
						requestConfig.putExtra("key_interstitial_expire_time", 2700000L);
					} else {
						requestConfig.putExtra("key_interstitial_expire_time", expireDurationMs);
					}
				}
			}
			Collections.sort(requests, new Comparator<RewardConfig>() {

				@Override
				public final int compare(RewardConfig lhs, RewardConfig rhs) {
					// Comparing rhs to lhs sorts in descending order.
					return Float.valueOf(rhs.priority).compareTo(lhs.priority);
				}
			});
			return new RewardLoaderHost(new RewardLoader(context, requests, placementId, timeoutMs));
		}
	}

}
