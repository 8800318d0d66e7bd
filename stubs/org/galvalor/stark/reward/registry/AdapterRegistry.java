package org.galvalor.stark.reward.registry;

import org.galvalor.stark.reward.RewardAdapter;

// Stand-in for the reward SDK's AdapterRegistry: makes the adapter class a platform names.
public final class AdapterRegistry {

    public static RewardAdapter getAdapter(String adapterName) throws Exception {
        return (RewardAdapter) Class.forName(adapterName).newInstance();
    }
}
