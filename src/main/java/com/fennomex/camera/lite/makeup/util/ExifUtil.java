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
            return toDegrees(new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    /** The turn an EXIF orientation value asks for: 0, 90, 180 or 270. */
    public static int toDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
