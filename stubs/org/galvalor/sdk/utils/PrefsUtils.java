package org.galvalor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the locker SDK's PrefsUtils: the lock screen's counters and times.
public final class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("charginglocker_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
