/*
 * Static helpers over a private SharedPreferences file opened when the class loads, which needs
 * CameraApp's context by then. Timestamps are stored under the key plus "_ts", so a count and a
 * timestamp can share one key name; missing values read as 0.
 */
package com.fennomex.camera.lite.ad.promo;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennomex.camera.lite.CameraApp;

public final class PromoPrefs {

    private static String prefsName = "PROMO_SP";

    private static SharedPreferences prefs = CameraApp.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

    public static void saveCount(String key, int count) {
        prefs.edit().putInt(key, count).apply();
    }

    public static int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    public static void saveTimestamp(String key, long timestamp) {
        prefs.edit().putLong(key + "_ts", timestamp).apply();
    }

    public static long getTimestamp(String key) {
        return prefs.getLong(key + "_ts", 0);
    }

}
