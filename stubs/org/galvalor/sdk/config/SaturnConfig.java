package org.galvalor.sdk.config;

import android.content.Context;

// Stand-in for the locker SDK's SaturnConfig: memory and ad element settings.
public final class SaturnConfig extends LocalValues {
    private static SaturnConfig instance;

    private SaturnConfig(Context context) {
        super(context, "saturn_config");
    }

    public static synchronized SaturnConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SaturnConfig(context);
        }
        return instance;
    }

    /** The ad element rules of an ad position; none are configured. */
    public String getPlacement(int position) {
        return null;
    }
}
