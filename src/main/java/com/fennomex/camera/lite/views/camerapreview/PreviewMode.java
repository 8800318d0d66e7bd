package com.fennomex.camera.lite.views.camerapreview;

/** How the live view is shown; the stored value is the mode's ordinal. */
public enum PreviewMode {
    NONE;

    public static PreviewMode fromValue(int value) {
        PreviewMode[] modes = values();
        return value >= 0 && value < modes.length ? modes[value] : NONE;
    }
}
