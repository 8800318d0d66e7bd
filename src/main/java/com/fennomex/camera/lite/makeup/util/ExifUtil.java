package com.fennomex.camera.lite.makeup.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a photo's EXIF orientation.
 */
public final class ExifUtil {
    private ExifUtil() {
    }

    /** 0, 90, 180 or 270; 0 when the file has no readable orientation. */
    public static int getRotationDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
