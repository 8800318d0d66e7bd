package com.fennomex.camera.lite.locker;

/**
 * The locker guide's two buttons.
 */
public interface LockerGuideCallback {
    void onCloseClick();

    void onEnableClick();
}
