package org.galvalor.sdk.charging;

import android.content.Context;

// Stand-in for the locker SDK's ChargingStateManager: which lock screen the user chose (0 plain,
// 1 charging, other: follow the charger).
public final class ChargingStateManager {
    private static ChargingStateManager instance;
    private final Context context;

    private ChargingStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChargingStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingStateManager(context);
        }
        return instance;
    }

    public int getChargeType() {
        return context.getSharedPreferences("charging_state", Context.MODE_PRIVATE).getInt("charge.type", -1);
    }
}
