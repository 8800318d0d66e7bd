package com.fennomex.camera.lite.util;

import android.hardware.Camera;

/**
 * Static helpers over the device's cameras.
 */
public final class CameraHardware {
    private CameraHardware() {
    }

    /** Whether any camera faces the user; info is filled with each camera's info in turn. */
    public static boolean hasFrontCamera(Camera.CameraInfo info) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
