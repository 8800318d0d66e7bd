package org.galvalor.stark.reward;

// Stand-in for the reward SDK's AdPlatform: the reward networks, each with its strategy key and adapter class.
public enum AdPlatform {
    ADMOB_REWARD_VIDEO("abr", "org.galvalor.stark.reward.adapter.AdmobReward"),
    FACEBOOK_REWARD_VIDEO("anr", "org.galvalor.stark.reward.adapter.FacebookReward"),
    VUNGLE_REWARD_VIDEO("vr", "org.galvalor.stark.reward.adapter.VungleReward");

    public final String key;
    public final String adapterName;

    AdPlatform(String key, String adapterName) {
        this.key = key;
        this.adapterName = adapterName;
    }

    public static AdPlatform fromKey(String key) {
        for (AdPlatform platform : values()) {
            if (platform.key.equals(key)) {
                return platform;
            }
        }
        return null;
    }
}
