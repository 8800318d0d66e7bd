/*
 * Builds the store root path: a "store" folder inside the app's private files directory.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded store packs live.
 */
public final class StorePaths {

    public static String getRootPath(Context context) {
        return new File(context.getFilesDir(), "store").getPath();
    }
}
