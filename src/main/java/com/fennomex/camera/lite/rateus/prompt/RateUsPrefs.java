/*
 * Keeps rate-us prompt state in one private SharedPreferences file. recordLaunch bumps a launch
 * counter and stores the current time. shouldShowRateUs checks that counter against the count
 * limit from RateUsConfig and the stored time against its minute interval. A nonzero long under a
 * separate key suppresses the prompt.
 */
package com.fennomex.camera.lite.rateus.prompt;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennomex.camera.lite.rateus.RateUsConfig;

/**
 * RateUs 记录到SharedPrefs
 *
 */
public final class RateUsPrefs {

    public static boolean shouldShowRateUs(Context context) {
        boolean shouldShow = false;

        // Any nonzero long under this key returns false before the count and time are looked at.
        if (RateUsPrefs.readLong(context, "l_g_r_f_rd") != 0) {
            return false;
        }

        int launchCount = RateUsPrefs.readInt(context, "a_s_rd_c", 0);

        if (launchCount < RateUsConfig.InstanceHolder.getInstance().time) {
            long lastTime = RateUsPrefs.readLong(context, "fm_l_s_rd_a_od");
            // Math.abs lets a clock set backwards still pass on the size of the gap. Example:
            // intervalMinutes 30 needs 30*60*1000 = 1,800,000 ms since the time recordLaunch
            // stored. With no stored time the default 0 makes the gap the whole epoch, so the
            // check passes.
            if (Math.abs(System.currentTimeMillis() - lastTime) >= RateUsConfig.InstanceHolder.getInstance().intervalMinutes * 60L * 1000L) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    /**
     * 记录本次启动时间和启动次数
     *
     * @param context 上下文
     **/
    public static void recordLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AceRateUs", Context.MODE_PRIVATE);

        int launchIndex = sharedPreferences.getInt("a_s_rd_c", 0);

        // Calling this before shouldShowRateUs in the same launch resets the stored time to now,
        // so any nonzero interval check then fails.
        long currentTimeMillis = System.currentTimeMillis();
        // 记录启动次数
        sharedPreferences.edit().putInt("a_s_rd_c", ++launchIndex)
                // 本次开启时间
                .putLong("fm_l_s_rd_a_od", currentTimeMillis)
                .apply();
    }

    public static int readInt(Context context, String keyIntInPrefs, int defaultValue) {

        return context.getSharedPreferences("AceRateUs", Context.MODE_PRIVATE)
                .getInt(keyIntInPrefs, defaultValue);
    }

    private static long readLong(Context context, String keyLongInPrefs) {
        return context
                .getSharedPreferences("AceRateUs", Context.MODE_PRIVATE)
                .getLong(keyLongInPrefs, 0);
    }

    /**
     * Writes the fixed int 7 under the caller's key through apply, which saves asynchronously.
     */
    public static void markDismissed(Context context, String keyInPrefs) {
        context.getSharedPreferences("AceRateUs", Context.MODE_PRIVATE)
                .edit().putInt(keyInPrefs, 7).apply();
    }
}
