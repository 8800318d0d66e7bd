/*
 * One network request in a loader chain: the platform, a priority that stays -1 until the builder
 * assigns one, and the extras handed to the adapter.
 */
package org.galvalor.stark.reward;

import java.util.HashMap;
import java.util.Map;

public final class RewardConfig {

	AdPlatform platform;
	float priority;
	Map<String, Object> extras = new HashMap<>();
	String sessionId;

	public RewardConfig() {
		priority = -1;
	}

	public RewardConfig(AdPlatform adPlatform, Map<String, Object> localExtras) {
		platform = adPlatform;
		extras.clear();
		// The entries are copied into the config's own map, so later changes to localExtras do not
		// reach it.
		extras.putAll(localExtras);
		priority = -1;
	}

	public final void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	@Override
	public final String toString() {
		return super.toString();
	}
}
