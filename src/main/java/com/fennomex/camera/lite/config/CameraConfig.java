package com.fennomex.camera.lite.config;

import com.fennomex.camera.lite.model.crop.CropType;

/** The camera's defaults for this run. */
public final class CameraConfig {
    /** The crop the camera starts with until one is stored or the device lacks it. */
    public static CropType defaultCropType = CropType.CROP_TYPE_4_3;

    private CameraConfig() {
    }
}
