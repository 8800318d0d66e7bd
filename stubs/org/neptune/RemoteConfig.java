package org.neptune;

// Stand-in for the Neptune SDK's RemoteConfig: values synced from the config server. No config
// server can be had here and nothing has been synced, so every key answers with the caller's default.
public final class RemoteConfig {

    public static long getLong(String key, long defaultValue) {
        return defaultValue;
    }
}
