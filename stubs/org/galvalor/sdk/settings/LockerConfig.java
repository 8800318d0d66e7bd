package org.galvalor.sdk.settings;

import android.content.Context;

import org.galvalor.sdk.config.LocalValues;

// Stand-in for the locker SDK's LockerConfig: lock screen settings.
public final class LockerConfig extends LocalValues {
    private static LockerConfig instance;
    public long maxAdDelay = 10000L;

    private LockerConfig(Context context) {
        super(context, "locker_config");
    }

    public static synchronized LockerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerConfig(context);
        }
        return instance;
    }
}
