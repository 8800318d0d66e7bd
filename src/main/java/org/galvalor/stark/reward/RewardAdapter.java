/*
 * Contract for a network adapter: load starts a request and reports the outcome through the
 * listener, isSupport gates its use, and destroy releases it.
 */
package org.galvalor.stark.reward;

import android.content.Context;

import java.util.Map;

public abstract class RewardAdapter {

	public abstract RewardAdapter load(Context context, Map<String, Object> localExtras, RewardAdapterListener rewardAdapterListener);

	public abstract boolean isSupport();

	public abstract void destroy();

	public interface RewardAdapterListener {

		void onAdLoaded(RewardAd rewardAd);

		void onAdFailed(RewardError error);
	}
}
