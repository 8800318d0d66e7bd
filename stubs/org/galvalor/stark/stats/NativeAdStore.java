/*
 * Keeps a set of ad keys per kind, keyed by String.valueOf(kind), under one lock.
 */
package org.galvalor.stark.stats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Stand-in for the native ad SDK's NativeAdStore: which ads of a kind have been shown.
public final class NativeAdStore {
    private static final NativeAdStore instance = new NativeAdStore();
    private final Map<String, Set<String>> shown = new HashMap<>();

    public static NativeAdStore getInstance() {
        return instance;
    }

    public synchronized void put(Object kind, String adKey) {
        String key = String.valueOf(kind);
        if (!shown.containsKey(key)) {
            shown.put(key, new HashSet<String>());
        }
        shown.get(key).add(adKey);
    }

    public synchronized void evict(Object kind, String adKey) {
        Set<String> keys = shown.get(String.valueOf(kind));
        if (keys != null) {
            keys.remove(adKey);
        }
    }
}
