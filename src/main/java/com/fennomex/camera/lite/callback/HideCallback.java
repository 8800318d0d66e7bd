package com.fennomex.camera.lite.callback;

/**
 * Told when a panel has finished hiding.
 */
public interface HideCallback {
    void onHidden();
}
