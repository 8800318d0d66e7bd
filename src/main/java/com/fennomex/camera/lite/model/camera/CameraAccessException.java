package com.fennomex.camera.lite.model.camera;

/**
 * The device's policy has turned the camera off.
 */
public class CameraAccessException extends Exception {
}
