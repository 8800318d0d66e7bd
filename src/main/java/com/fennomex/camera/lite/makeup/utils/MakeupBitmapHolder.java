package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;

/**
 * Hands photos to the makeup screens. sessionPhoto is the photo a makeup session or the landmark
 * editor works on; bitmap is the camera's last makeup capture.
 */
public final class MakeupBitmapHolder {
    public static Bitmap sessionPhoto;
    public static Bitmap bitmap;
    public static boolean contrastChanged;
}
