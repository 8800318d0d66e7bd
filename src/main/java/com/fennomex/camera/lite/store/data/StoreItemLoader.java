package com.fennomex.camera.lite.store.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennomex.camera.lite.store.model.StoreItem;

/**
 * The makeup packs installed from the store: for each group id, the makeup type it belongs to.
 */
public final class StoreItemLoader {
    private static final String PREF_NAME = "makeup_store_items";

    /** The installed pack of this group, or null. */
    public static StoreItem loadItem(Context context, long groupId) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String key = String.valueOf(groupId);
        if (!prefs.contains(key)) {
            return null;
        }
        StoreItem item = new StoreItem();
        item.id = (int) groupId;
        item.typeId = prefs.getInt(key, 0);
        return item;
    }
}
