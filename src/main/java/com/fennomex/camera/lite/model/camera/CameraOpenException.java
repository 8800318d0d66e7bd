package com.fennomex.camera.lite.model.camera;

/**
 * The camera could not be opened (in use, or no such camera).
 */
public class CameraOpenException extends Exception {
    public CameraOpenException(Throwable cause) {
        super(cause);
    }
}
