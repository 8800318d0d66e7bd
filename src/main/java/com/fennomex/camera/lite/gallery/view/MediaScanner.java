/*
 * Keeps one lazily created instance that holds the application context, so the Activity given to
 * the first getInstance is not retained. It asks the system scanner to index one path at a time,
 * with no MIME type and no completion callback.
 */
package com.fennomex.camera.lite.gallery.view;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Adds files to the media store through the system media scanner.
 */
public final class MediaScanner {
    private static MediaScanner instance;
    private final Context context;

    private MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static synchronized MediaScanner getInstance(Context context) {
        if (instance == null) {
            instance = new MediaScanner(context);
        }
        return instance;
    }

    public void scanFile(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
