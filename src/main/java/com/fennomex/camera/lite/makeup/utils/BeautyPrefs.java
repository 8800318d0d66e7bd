/*
 * Stores and reads boolean flags in the private "beautyPref" shared preferences, where a flag can
 * only be set to true and an unset key reads as false.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;

public final class BeautyPrefs {

    private static final String PREF_NAME = "beautyPref";

    public static void saveFlag(Context context, String key) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, true).apply();
    }

    public static boolean loadFlag(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }
}
