/*
 * Records unlocked item ids as true booleans in the "store_unlocks" preferences, through one
 * lazily created instance. save writes asynchronously with apply. findUnlocked returns a fresh
 * UnlockEvent only for ids stored as true; any other id counts as locked.
 */
package com.fennomex.camera.lite.store.record;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store items the user has unlocked, kept in preferences.
 */
public final class UnlockManager {
    private static UnlockManager instance;
    private final SharedPreferences preferences;

    private UnlockManager(Context context) {
        // Taking the application context keeps the singleton from holding on to the first caller's
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences("store_unlocks", Context.MODE_PRIVATE);
    }

    public static synchronized UnlockManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnlockManager(context);
        }
        return instance;
    }

    /** The unlock of this item, or null while it is locked. */
    public static UnlockEvent findUnlocked(Context context, int itemId) {
        if (!getInstance(context).preferences.getBoolean(String.valueOf(itemId), false)) {
            return null;
        }
        UnlockEvent event = new UnlockEvent();
        event.itemId = itemId;
        return event;
    }

    public void save(UnlockEvent event) {
        preferences.edit().putBoolean(String.valueOf(event.itemId), true).apply();
    }
}
