/*
 * Looks up the adapter registered for a config's platform and starts its load. A lookup that
 * throws reports REWARD_ADAPTER_NOT_FOUND to the listener, and the method then returns null.
 */
package org.galvalor.stark.reward;

import android.content.Context;

import org.galvalor.stark.reward.registry.AdapterRegistry;

final class AdapterLoader {

	public static RewardAdapter loadAdapter(Context context, RewardConfig requestConfig, RewardAdapter.RewardAdapterListener listener) {
		RewardAdapter adapter = null;
		RewardAdapter ret = null;
		try {
			String platform = "";
			if (requestConfig != null && requestConfig.platform != null) {
				platform = requestConfig.platform.adapterName;
			}
			adapter = AdapterRegistry.getAdapter(platform);

		} catch (Exception e) {
			listener.onAdFailed(RewardError.REWARD_ADAPTER_NOT_FOUND);
			return ret;
		}
		try {
			// A missing adapter, or one whose SDK is not supported, also fails as not found. An
			// exception thrown by its load fails as UNSPECIFIED.
			if (adapter != null && adapter.isSupport()) {
				ret = adapter.load(context, requestConfig.extras, listener);
			} else {
				listener.onAdFailed(RewardError.REWARD_ADAPTER_NOT_FOUND);
			}
		} catch (Exception e) {
			listener.onAdFailed(RewardError.UNSPECIFIED);
		}
		return ret;
	}
}
