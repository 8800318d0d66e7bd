package com.fennomex.camera.lite.pip.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A box blur, run on a copy shrunk by scale so that a small radius blurs widely.
 */
public final class BitmapBlur {
    private BitmapBlur() {
    }

    /** Blurs source into output (a new bitmap when output is null) and returns output. */
    public static Bitmap blur(Bitmap source, int radius, Bitmap output, float scale) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxPass(pixels, temp, w, h, radius, 1, w);
        boxPass(temp, pixels, h, w, radius, w, 1);
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        new Canvas(output).drawBitmap(blurred, null, new Rect(0, 0, output.getWidth(), output.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    // Averages each pixel with its neighbours up to radius away along one direction: step is the
    // distance between neighbours, lineStep between lines.
    private static void boxPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
