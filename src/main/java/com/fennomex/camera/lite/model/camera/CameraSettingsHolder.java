package com.fennomex.camera.lite.model.camera;

/**
 * The settings the camera gets before each preview starts. Still photos want no recording hint.
 */
public class CameraSettingsHolder {
    public boolean recordingHint = false;
}
