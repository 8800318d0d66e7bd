package com.fennomex.camera.lite.rateus.prompt;

import com.fennomex.camera.lite.CameraApp;

/**
 * Strings from the app's resources for prompts built outside an activity.
 */
public final class RateUsStrings {
    public static String getString(int resId) {
        return CameraApp.getContext().getString(resId);
    }
}
