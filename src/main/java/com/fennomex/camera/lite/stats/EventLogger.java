package com.fennomex.camera.lite.stats;

import android.os.Bundle;
import android.util.Log;

/**
 * Numbered statistics events with their parameters, and setting changes; written to the log under
 * the tag "EventLogger". Nothing is sent anywhere.
 */
public final class EventLogger {
    private static final String TAG = "EventLogger";

    public static void log(int eventId, Bundle params) {
        StringBuilder line = new StringBuilder().append(eventId);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(" | ").append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }

    public static void logEvent(int eventId, Bundle params) {
        log(eventId, params);
    }

    /** A switch in the settings changed from before to after. */
    public static void logSettingChange(String name, boolean before, boolean after) {
        Log.i(TAG, name + " | " + before + " -> " + after);
    }
}
