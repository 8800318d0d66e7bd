package com.fennomex.camera.lite.views.hdr;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RenderScript;

import java.util.List;

/**
 * HDR look for photos. SINGLE works on one frame: it lifts the shadows and eases the highlights of
 * each channel, replacing the list entry with the result.
 */
public class HdrProcessor {
    public enum HdrMode {
        SINGLE
    }

    private final Context context;
    public RenderScript renderScript;
    private final int[] curve = new int[256];

    public HdrProcessor(Context context) {
        this.context = context;
        for (int i = 0; i < 256; i++) {
            double x = i / 255.0;
            // a smooth tone curve: x + 0.5 x (1 - x) (1 - x), which keeps 0 and 1 in place
            curve[i] = (int) Math.round(255 * Math.min(1.0, x + 0.5 * x * (1 - x) * (1 - x)));
        }
    }

    public void process(List<Bitmap> bitmaps, HdrMode mode) {
        for (int n = 0; n < bitmaps.size(); n++) {
            Bitmap source = bitmaps.get(n);
            int width = source.getWidth();
            int height = source.getHeight();
            int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = (p & 0xFF000000) | (curve[(p >> 16) & 0xFF] << 16) | (curve[(p >> 8) & 0xFF] << 8) | curve[p & 0xFF];
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            bitmaps.set(n, result);
        }
    }
}
