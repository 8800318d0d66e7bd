package com.fennomex.camera.lite.views.camerapreview;

/**
 * The camera preview's mode, stored as its value.
 */
public enum PreviewMode {
    NONE(0);

    public final int value;

    PreviewMode(int value) {
        this.value = value;
    }

    /** The mode stored under value; an unknown value gives NONE. */
    public static PreviewMode fromValue(int value) {
        for (PreviewMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return NONE;
    }
}
