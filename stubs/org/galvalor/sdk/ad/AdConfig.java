package org.galvalor.sdk.ad;

import android.content.Context;

import org.galvalor.sdk.config.LocalValues;
import org.galvalor.sdk.config.RemoteValues;

// Stand-in for the locker SDK's AdConfig: ad settings of the charging (0) and plain (1) lock screens.
public final class AdConfig extends LocalValues {
    private static AdConfig instance;
    public final RemoteValues remoteConfig = remote;

    private AdConfig(Context context) {
        super(context, "locker_ad_config");
    }

    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig(context);
        }
        return instance;
    }

    public long getLoadInterval(int index) {
        return getLong("ad.load.interval." + index, 0L);
    }

    public int getMaxShowTimes(int index) {
        return getInt("ad.max.show.times." + index, 1);
    }

    public String getStrategy(int index) {
        return context.getSharedPreferences("locker_ad_config", Context.MODE_PRIVATE).getString("ad.strategy." + index, "");
    }

    public long getStrategyTimeout(int index) {
        return getLong("ad.strategy.timeout." + index, 20000L);
    }

    public long getWaitTime(int index) {
        return getLong("ad.wait.time." + index, 0L);
    }

    public boolean isPrepareBanner(int index) {
        return getInt("ad.prepare.banner." + index, 1) == 1;
    }

    public boolean isPrepareIcon(int index) {
        return getInt("ad.prepare.icon." + index, 1) == 1;
    }

    public long getFacebookTimeout(int index) {
        return getLong("ad.facebook.timeout." + index, 20000L);
    }

    public long getAdmobTimeout(int index) {
        return getLong("ad.admob.timeout." + index, 20000L);
    }

    /** The view binding rules ("network:mode,..."); none are configured. */
    public String getViewBindConfig(int index) {
        return null;
    }
}
