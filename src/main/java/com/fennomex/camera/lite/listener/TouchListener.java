package com.fennomex.camera.lite.listener;

/**
 * Told where the preview surface was tapped, in its own pixels.
 */
public interface TouchListener {
    void onPreviewTap(int x, int y);
}
