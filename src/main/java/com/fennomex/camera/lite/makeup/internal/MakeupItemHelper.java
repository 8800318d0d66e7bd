/*
 * Saves an item's sourceType and state as "sourceType,state" under its id in a private preferences
 * file, and restore writes them back. An item with id 42, sourceType 1 and state 0 is stored as
 * "1,0" under "42".
 */
package com.fennomex.camera.lite.makeup.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the source type and "new" state of items the user has touched, by item id.
 */
public final class MakeupItemHelper {
    private static final String PREF_NAME = "makeup_items";

    public static void updateItem(Context context, MakeupConfig.MakeupItem item) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(item.id), item.sourceType + "," + item.state).apply();
    }

    static void restore(Context context, MakeupConfig.MakeupItem item) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(String.valueOf(item.id), null);
        // Items with id 0, and ids never saved, keep their parsed values.
        if (item.id != 0 && saved != null) {
            String[] parts = saved.split(",");
            item.sourceType = Integer.parseInt(parts[0]);
            item.state = Integer.parseInt(parts[1]);
        }
    }
}
