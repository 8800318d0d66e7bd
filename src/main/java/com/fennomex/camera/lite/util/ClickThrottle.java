/*
 * Rate-limits clicks with one static timestamp shared by all callers: a click passes only if over
 * 500 ms from the last accepted one.
 */
package com.fennomex.camera.lite.util;

public final class ClickThrottle {
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also lets a click pass if the clock has jumped backwards by more than 500 ms.
        if (Math.abs(currentTime - lastClickTime) > 500) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /** Lets the next click through. */
    public static void reset() {
        lastClickTime = 0;
    }
}
