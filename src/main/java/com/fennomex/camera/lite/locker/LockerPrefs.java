/*
 * Keeps the locker guide's last show time and show count in a private preferences file; both read
 * as 0 until first written.
 */
package com.fennomex.camera.lite.locker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the home screen's locker guide was last shown and how often.
 */
public final class LockerPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("locker_guide", Context.MODE_PRIVATE);
    }

    public static long getLastShowTime(Context context) {
        return prefs(context).getLong("last_show_time", 0L);
    }

    public static void setLastShowTime(Context context, long time) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value from memory.
        prefs(context).edit().putLong("last_show_time", time).apply();
    }

    public static int getShowCount(Context context) {
        return prefs(context).getInt("show_count", 0);
    }

    public static void setShowCount(Context context, int count) {
        prefs(context).edit().putInt("show_count", count).apply();
    }
}
