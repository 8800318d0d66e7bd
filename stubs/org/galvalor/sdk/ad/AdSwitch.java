package org.galvalor.sdk.ad;

import android.content.Context;

import org.neptune.RemoteConfig;

// Stand-in for the locker SDK's AdSwitch: lock screen ads are off when the remote config says so.
public final class AdSwitch {
    private static final AdSwitch instance = new AdSwitch();

    public static AdSwitch getInstance(Context context) {
        return instance;
    }

    public boolean isDisabled() {
        return RemoteConfig.getLong("locker.ad.disabled", 0L) == 1L;
    }
}
