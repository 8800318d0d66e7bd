package com.fennomex.camera.lite.listener;

import android.graphics.Bitmap;

/**
 * Supplies the photo to crop and takes the cropped one.
 */
public interface CropListener {
    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();
}
