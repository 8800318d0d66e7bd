/*
 * Keeps per-day counters and timestamps in one private SharedPreferences file. getShowCount
 * returns a stored count only when the date under countKey + "_date" equals today's yyyyMMdd
 * string. This makes counts fall back to 0 on a new local day with no cleanup pass. recordShow
 * reads through that check and writes count + 1 together with today's date. saveTime and getTime
 * store raw epoch milliseconds.
 */
package com.fennomex.camera.lite.ad.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

/**
 * Per-day show and click counters and saved times of the ad slots and locker cards. A counter's
 * day is kept under its key + "_date"; a counter of an earlier day reads 0.
 */
public final class AdDisplayStore {
    private static final String PREFS = "ad_display_store";
    private static final String DATE = "_date";

    public static final String CLICK_COUNT_SUFFIX = "_click_count";
    public static final String CLICK_TIME_SUFFIX = CLICK_COUNT_SUFFIX + DATE;
    public static final String LOAD_TIME_SUFFIX = "_load_time";
    public static final String SHOW_COUNT_KEY = "_show_count";
    public static final String SHOW_DATE_KEY = SHOW_COUNT_KEY + DATE;
    public static final String LAST_LOAD_TIME_KEY = "_last_load_time";
    public static final String NEW_PHOTO_CARD_COUNT = "new_photo_card_count";
    public static final String NEW_PHOTO_CARD_DATE = NEW_PHOTO_CARD_COUNT + DATE;
    public static final String H5_CARD_COUNT = "h5_card_count";
    public static final String H5_CARD_DATE = H5_CARD_COUNT + DATE;
    public static final String STORE_CARD_COUNT = "store_card_count";
    public static final String STORE_CARD_DATE = STORE_CARD_COUNT + DATE;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        // DateFormat formats in the device's default time zone, so the day changes at local
        // midnight.
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    public static int getShowCount(Context context, String countKey) {
        SharedPreferences prefs = prefs(context);
        // For example, a count of 3 stored with yesterday's date reads as 0, and the same count
        // stored with today's date reads as 3.
        return today().equals(prefs.getString(countKey + DATE, null)) ? prefs.getInt(countKey, 0) : 0;
    }

    /**
     * dateKey has to be countKey + "_date", as the paired constants are. With any other key,
     * getShowCount never sees the date written here, so every call stores 1.
     */
    public static void recordShow(Context context, String countKey, String dateKey) {
        int count = getShowCount(context, countKey);
        // The date is rewritten on each show, so the first show of a new day stores 1 over the old
        // day's count.
        prefs(context).edit().putInt(countKey, count + 1).putString(dateKey, today()).apply();
    }

    public static void saveTime(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static long getTime(Context context, String key) {
        // Returns 0 for a key that was never saved.
        return prefs(context).getLong(key, 0L);
    }
}
