package org.galvalor.sdk.ad;

import android.content.Context;

// Stand-in for the locker SDK's ChargingAdManager: the ads of the charging lock screen and their loader.
public final class ChargingAdManager extends LockScreenAdManager {
    private static ChargingAdManager instance;

    private ChargingAdManager(Context context) {
        super(context);
    }

    public static synchronized ChargingAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingAdManager(context);
        }
        return instance;
    }
}
