package com.augeapps.battery;

import android.content.Context;

// Stand-in for the locker SDK's BatteryLocker: the lock screen that the host app switches on.
// Its on/off state is kept in the SDK's own preferences; no lock screen is drawn here.
public final class BatteryLocker {
    private static final String PREFS = "augeapps_battery_locker";
    private static BatteryLocker instance;

    public static synchronized BatteryLocker getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryLocker();
        }
        return instance;
    }

    public static boolean isLockerEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public void enableLocker(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
