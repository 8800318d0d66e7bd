/*
 * Builds ImageEncoder instances, either parsed from existing image bytes or tagged with an
 * orientation, width and height, and writes a bitmap to a stream through a tagged encoder.
 */
package com.fennomex.camera.lite.util;

import android.graphics.Bitmap;

import com.fennomex.camera.lite.camera.CameraConstants;
import com.fennomex.camera.lite.image.ImageEncoder;

import java.io.IOException;
import java.io.OutputStream;

public final class JpegWriter {

    public static ImageEncoder createEncoderFromBytes(byte[] bytes) {
        ImageEncoder encoder = new ImageEncoder();
        try {
            // A read failure is swallowed, so the caller gets an encoder that may hold no parsed
            // data instead of an exception.
            encoder.read(bytes);
        } catch (IOException ignored) {
        }
        return encoder;
    }

    public static ImageEncoder createEncoder(int orientation, int width, int height) {
        ImageEncoder encoder = new ImageEncoder();
        // The orientation argument is a key into CameraConstants.ORIENTATION_VALUES; the looked-up
        // value, not the raw argument, goes into the tag.
        encoder.setTag(encoder.buildTag(ImageEncoder.TAG_ORIENTATION, CameraConstants.ORIENTATION_VALUES.get(orientation)));
        encoder.setTag(encoder.buildTag(ImageEncoder.TAG_WIDTH, width));
        encoder.setTag(encoder.buildTag(ImageEncoder.TAG_HEIGHT, height));
        return encoder;
    }

    public static void writeBitmap(Bitmap bitmap, OutputStream out, int orientation, int width, int height) throws IOException {
        // Builds a fresh encoder for each call, so tags never carry over between writes.
        createEncoder(orientation, width, height).write(bitmap, out, 100);
    }
}
