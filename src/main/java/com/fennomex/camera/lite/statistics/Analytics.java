package com.fennomex.camera.lite.statistics;

/**
 * The same statistics facade under the package some screens import; it hands every event on to
 * {@link com.fennomex.camera.lite.stats.Analytics}.
 */
public final class Analytics {

    public static void logClick(String name, String from) {
        com.fennomex.camera.lite.stats.Analytics.logClick(name, from);
    }

    public static void logShow(String name, String from) {
        com.fennomex.camera.lite.stats.Analytics.logShow(name, from);
    }

    public static void logEvent(String name, String value) {
        com.fennomex.camera.lite.stats.Analytics.logEvent(name, value);
    }

    public static void logEvent(String name, String type, String value) {
        com.fennomex.camera.lite.stats.Analytics.logEvent(name, type, value);
    }
}
