package com.fennomex.camera.lite.views.cameracontrols;

import com.fennomex.camera.lite.model.crop.CropType;

/**
 * What the camera screen's menu asks of its host: the buttons' actions, and the camera state that
 * the menu's icons show.
 */
public interface CameraMenu {
    void onSwitchCamera();

    void onHomeClick();

    void onPosterButtonClick();

    void onVignetteEnabled();

    void onVignetteDisabled();

    /** oval is false for the circular blur mask. */
    void onBlurEnabled(boolean oval);

    void onBlurDisabled();

    void onCropTypeChanged(CropType cropType);

    /** 0 auto, 1 off, 2 on, 3 torch. */
    void onFlashModeChanged(int mode);

    void onPreviewModeChanged(int mode);

    /** True for the front camera. */
    boolean getActiveCamera();

    int getCameraState();

    void onBeautyToggled(boolean enabled);

    /** Asks for what the menu's vignette button does. */
    void onVignetteClick();

    /** Asks for what the menu's blur button does (off, circle, oval in turn). */
    void onBlurClick();

    void openStore();
}
