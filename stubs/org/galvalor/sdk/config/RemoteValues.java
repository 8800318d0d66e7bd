package org.galvalor.sdk.config;

import android.content.Context;

import org.neptune.RemoteConfig;

// Stand-in for the locker SDK's remote config reader: the values come from the Neptune remote config.
public final class RemoteValues {

    public int getInt(Context context, String key, int defaultValue) {
        return (int) RemoteConfig.getLong(key, defaultValue);
    }

    public long getLong(Context context, String key, long defaultValue) {
        return RemoteConfig.getLong(key, defaultValue);
    }
}
