package com.fennomex.camera.lite.makeup.utils;

import android.graphics.Bitmap;

/**
 * The edit page's photo on its way to the makeup screen and back.
 */
public final class MakeupCache {
    public static Bitmap bitmap;
    public static boolean changed;
}
