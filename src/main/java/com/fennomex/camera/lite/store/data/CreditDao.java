package com.fennomex.camera.lite.store.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store items unlocked with credits on this device, by product id.
 */
public final class CreditDao {
    private static final String PREF_NAME = "credit_records";

    /** The time the product was unlocked, or null while it is locked. */
    public static Object findCredit(Context context, long productId) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String key = String.valueOf(productId);
        return prefs.contains(key) ? prefs.getLong(key, 0) : null;
    }
}
