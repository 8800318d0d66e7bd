package com.fennomex.camera.lite.listener;

import android.graphics.SurfaceTexture;

/**
 * What the preview's GL renderer tells the camera view, on the view's thread.
 */
public interface CameraEventListener {
    /** The texture the camera's frames are to go into. */
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /** The preview surface now has this size. */
    void updateFocusMatrix(int width, int height);

    /** The texture is about to go: the camera must stop drawing into it. */
    void onStopCamera();

    /** A frame was taken as the photo. */
    void onShutterCompleted();
}
