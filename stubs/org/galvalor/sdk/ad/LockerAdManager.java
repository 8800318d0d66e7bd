package org.galvalor.sdk.ad;

import android.content.Context;

// Stand-in for the locker SDK's LockerAdManager: the ads of the plain lock screen and their loader.
public final class LockerAdManager extends LockScreenAdManager {
    private static LockerAdManager instance;

    private LockerAdManager(Context context) {
        super(context);
    }

    public static synchronized LockerAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockerAdManager(context);
        }
        return instance;
    }
}
