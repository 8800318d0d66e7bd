/*
 * Maps reward slot numbers to their table keys. Each getter passes its three per-slot keys to
 * value, which picks the one for slot 17, 21 or 27 and looks it up through AdConfigProvider. Any
 * other slot yields null, which reads as disabled, a null strategy or a 0 timeout. The gender
 * switch reads its own single key.
 */
package com.fennomex.camera.lite.ad.loader;

import android.text.TextUtils;

import com.fennomex.camera.lite.ad.props.AdConfigProvider;
import com.fennomex.camera.lite.ad.props.Nativead_sPublicID;

/**
 * Settings of the reward slots 17, 21 and 27 and the gender switch, read from the ad config table.
 */
public final class RewardAdConfig {
    private static final RewardAdConfig instance = new RewardAdConfig();
    private static final AdConfigProvider provider = new AdConfigProvider();

    public static RewardAdConfig getInstance() {
        return instance;
    }

    public static boolean isGenderTargetingEnabled() {
        // On only when the stored value is exactly "1".
        return "1".equals(provider.getAdConfig(Nativead_sPublicID.DETECTION_GENDER_SWITCH));
    }

    /** In milliseconds; the table holds seconds. */
    public long getTimeout(int slot) {
        // For example, "8" gives 8000 ms. An empty, missing or unparsable value gives 0.
        return parseLong(value(slot, Nativead_sPublicID.ACE_CAMERA_REWARD_17_SOURCE_TIMEOUT,
                Nativead_sPublicID.ACE_CAMERA_REWARD_21_SOURCE_TIMEOUT, Nativead_sPublicID.ACE_CAMERA_REWARD_27_SOURCE_TIMEOUT)) * 1000L;
    }

    public String getSourceStrategy(int slot) {
        return value(slot, Nativead_sPublicID.ACE_CAMERA_REWARD_17_STRATEGY,
                Nativead_sPublicID.ACE_CAMERA_REWARD_21_STRATEGY, Nativead_sPublicID.ACE_CAMERA_REWARD_27_STRATEGY);
    }

    public String getExpireStrategy(int slot) {
        return value(slot, Nativead_sPublicID.ACE_CAMERA_REWARD_17_EXPIRE_TIME_STRATEGY,
                Nativead_sPublicID.ACE_CAMERA_REWARD_21_EXPIRE_TIME_STRATEGY, Nativead_sPublicID.ACE_CAMERA_REWARD_27_EXPIRE_TIME_STRATEGY);
    }

    public boolean isEnabled(int slot) {
        return "1".equals(value(slot, Nativead_sPublicID.ACE_CAMERA_REWARD_17_ENABLE,
                Nativead_sPublicID.ACE_CAMERA_REWARD_21_ENABLE, Nativead_sPublicID.ACE_CAMERA_REWARD_27_ENABLE));
    }

    private static String value(int slot, String key17, String key21, String key27) {
        // For a slot outside 17, 21 and 27 the key is null and the provider is never called.
        String key = slot == 17 ? key17 : slot == 21 ? key21 : slot == 27 ? key27 : null;
        return key == null ? null : provider.getAdConfig(key);
    }

    /**
     * The value is trimmed before parsing, so " 8 " reads as 8. Text that trims to nothing fails
     * to parse and returns 0.
     */
    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
