/*
 * Fills a width by height ARGB_8888 bitmap with one colour, writes it to the given file as PNG and
 * returns that file.
 */
package com.fennomex.camera.lite;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photo files that tests make: one colour all over, as PNG. */
public final class TestPhotos {
    private TestPhotos() {
    }

    public static File solid(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality, so an opaque colour decodes unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
