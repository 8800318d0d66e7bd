package com.fennomex.camera.lite.makeup.internal;

/**
 * A camera screen that takes the makeup chosen in the camera's makeup row.
 */
public interface MakeupCallback {
    void onMakeupSelected(String makeupName);
}
