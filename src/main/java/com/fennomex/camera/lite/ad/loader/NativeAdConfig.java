/*
 * Reads one native slot's settings from AdConfigProvider. value builds a field name from the slot
 * and setting, reads that static field of NATIVEADPublicID by reflection to get the table key, and
 * looks the key up. Any failure along the way yields null. longValue parses that text and falls
 * back to a default on empty or non-numeric input. The time getters multiply seconds by 1000.
 */
package com.fennomex.camera.lite.ad.loader;

import android.text.TextUtils;

import com.fennomex.camera.lite.ad.props.AdConfigProvider;
import com.fennomex.camera.lite.ad.props.NATIVEADPublicID;

/**
 * Settings of one native slot, read from the ad config table under the slot's NATIVEADPublicID keys
 * (ACE_CAMERA_NATIVEAD_&lt;slot&gt;_&lt;setting&gt;). Times are in milliseconds; the table holds seconds.
 */
public final class NativeAdConfig {
    private static final NativeAdConfig instance = new NativeAdConfig();
    private static final AdConfigProvider provider = new AdConfigProvider();

    public static NativeAdConfig getInstance() {
        return instance;
    }

    static String value(int slot, String setting) {
        try {
            // For example, slot 3 and "ENABLE" read the field ACE_CAMERA_NATIVEAD_3_ENABLE. The
            // field must be public, static and a String; otherwise getField, get(null) or the cast
            // throws, and the catch returns null.
            String key = (String) NATIVEADPublicID.class.getField("ACE_CAMERA_NATIVEAD_" + slot + "_" + setting).get(null);
            return provider.getAdConfig(key);
        } catch (Exception e) {
            return null;
        }
    }

    static long longValue(int slot, String setting, long defaultValue) {
        String value = value(slot, setting);
        // isEmpty only catches null and "". Whitespace-only text trims to "", fails to parse, and
        // also ends at the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean isEnabled(int slot) {
        // Only the exact text "1" enables the slot. Values such as "true" or " 1" do not.
        return "1".equals(value(slot, "ENABLE"));
    }

    /** Ads asked for in one request. */
    public int getDefaultCount(int slot) {
        // The count is at least 1, so a configured 0 or a negative number becomes 1.
        return (int) Math.max(1, longValue(slot, "PARALLEL_REQUEST", 1));
    }

    public String getSourceStrategy(int slot) {
        return value(slot, "STRATEGY");
    }

    public long getExpireTime(int slot) {
        // For example, "30" gives 30000 ms, and a missing value gives 0.
        return longValue(slot, "AD_EXPIRED_SECOND", 0) * 1000L;
    }

    public long getTimeout(int slot) {
        return longValue(slot, "LOAD_TIMEOUT_SECOND", 0) * 1000L;
    }

    public long getDelay(int slot) {
        return longValue(slot, "BEST_WAITING_SECOND", 0) * 1000L;
    }

    public long getLoadInterval(int slot) {
        return longValue(slot, "REQUEST_INTERVAL", 0) * 1000L;
    }

    public int getMaxShowCount(int slot) {
        return (int) longValue(slot, "AD_MAX_SHOW_NUM", 0);
    }

    /** The table has no key for these: the SDK's own defaults apply. */
    public boolean isIgnorePriority(int slot) {
        return false;
    }

    public long getScale(int slot) {
        return 0;
    }

    public boolean isAutoReload(int slot) {
        return false;
    }

    public long getResetTime(int slot) {
        return 0;
    }

    /** The placement of the Facebook ("an") entry of the slot's strategy. */
    public String getFbPid(int slot) {
        // Entries are comma separated, trimmed, and split at the first colon. The first entry
        // whose name starts with "an" wins. For example, "xx:111, an:222" gives "222".
        String strategy = getSourceStrategy(slot);
        if (strategy != null) {
            for (String source : strategy.split(",")) {
                String[] parts = source.trim().split(":", 2);
                if (parts.length == 2 && parts[0].startsWith("an")) {
                    return parts[1];
                }
            }
        }
        return null;
    }
}
