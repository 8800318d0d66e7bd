package org.neptune;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Neptune SDK's RemoteConfig: values synced from the config server; none can be had
// here, so every key answers with the caller's default.
public final class RemoteConfig {
    static final Map<String, String> values = new HashMap<>();

    public static long getLong(String key, long defaultValue) {
        String value;
        synchronized (values) {
            value = values.get(key);
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
