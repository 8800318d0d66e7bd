/*
 * Every public method picks a fixed type word (click, show, event, page, download and so on) and
 * forwards its arguments to the one private log method. Only that type word and the number of
 * fields tell calls of the same shape apart in the output. Each call writes exactly one info-level
 * line, and nothing else is kept between calls.
 */
package com.fennomex.camera.lite.stats;

import android.util.Log;

/**
 * The app's statistics facade: each event goes to the log under the tag "Analytics" as its name
 * followed by its parameters. Nothing is sent anywhere.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    /**
     * For example, log("click", "save", "editor") gives "click save | editor". A null parameter is
     * appended as the text "null" by StringBuilder, and with no parameters the line holds just the
     * type and the name.
     */
    private static void log(String type, String name, Object... params) {
        StringBuilder line = new StringBuilder(type).append(' ').append(name);
        for (Object param : params) {
            line.append(" | ").append(param);
        }
        Log.i(TAG, line.toString());
    }

    public static void logClick(String name, String from) {
        log("click", name, from);
    }

    /**
     * Uses the same "click" type word as the two-argument form; only the number of fields after
     * the name differs.
     */
    public static void logClick(String name, String id, String from, String type, String source) {
        log("click", name, id, from, type, source);
    }

    public static void logShow(String name, String from) {
        log("show", name, from);
    }

    public static void logEvent(String name, String value) {
        log("event", name, value);
    }

    public static void logEvent(String name, String type, String value) {
        log("event", name, type, value);
    }

    public static void logPageOpen(String name, String from) {
        log("page", name, from);
    }

    public static void logAction(String name, String from) {
        log("action", name, from);
    }

    public static void logClickResult(String name, String from, String result) {
        log("click_result", name, from, result);
    }

    public static void logPromoClick(String name, String from, String campaignId) {
        log("promo_click", name, from, campaignId);
    }

    public static void logCardShow(String name, String id, String from, String type, String title) {
        log("card_show", name, id, from, type, title);
    }

    /** Each argument holds the values of all the items shown at once, joined. */
    public static void logItemsShown(String ids, String uiTags, String types, String extras) {
        // The first argument takes the name slot, so the line reads "items_shown <ids> | <uiTags>
        // | <types> | <extras>".
        log("items_shown", ids, uiTags, types, extras);
    }

    public static void logDownload(String name, String id, String category, long durationMs,
                                   String result, String from, Object tag) {
        // durationMs is boxed into the varargs array and printed as a decimal number; tag is
        // printed through its toString.
        log("download", name, id, category, durationMs, result, from, tag);
    }

    public static void logRateUsShown(String scene, String from) {
        log("rate_us_show", scene, from);
    }

    public static void logRateUsRated(String scene, String from, String star) {
        log("rate_us_rated", scene, from, star);
    }
}
