package org.galvalor.sdk.utils;

import android.content.Context;

// Stand-in for the locker SDK's PrefUtils: the memory sample store ("memory_threshold_pre").
public final class PrefUtils {

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("memory_threshold_pre", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences("memory_threshold_pre", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
