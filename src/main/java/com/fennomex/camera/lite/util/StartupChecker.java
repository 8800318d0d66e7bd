package com.fennomex.camera.lite.util;

import android.content.Context;
import android.os.Environment;

/**
 * Whether the device is ready for the app's file work: the shared storage is mounted.
 */
public final class StartupChecker {

    public static boolean isReady(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
