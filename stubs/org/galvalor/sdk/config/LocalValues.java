package org.galvalor.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

// Stand-in for the locker SDK's local config store: values kept in the SDK's preference file.
public class LocalValues {
    public final Context context;
    public final RemoteValues remote = new RemoteValues();
    private final SharedPreferences prefs;

    protected LocalValues(Context context, String name) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
}
