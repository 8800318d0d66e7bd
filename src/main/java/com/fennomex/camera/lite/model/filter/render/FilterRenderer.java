package com.fennomex.camera.lite.model.filter.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Draws a bitmap through the colour steps of the brightness, contrast and saturation passes, in
 * that order, each into an 8-bit bitmap of its own as the GL passes draw into their framebuffers.
 */
public class FilterRenderer {
    private final ColorMatrix[] passes;

    public FilterRenderer(float brightness, float contrast, float saturation) {
        // brightness: rgb + b
        float offset = brightness * 255;
        ColorMatrix brightnessPass = new ColorMatrix(new float[]{1, 0, 0, 0, offset, 0, 1, 0, 0, offset,
                0, 0, 1, 0, offset, 0, 0, 0, 1, 0});
        // contrast: (rgb - 0.5) * c + 0.5
        offset = (0.5f - 0.5f * contrast) * 255;
        ColorMatrix contrastPass = new ColorMatrix(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset, 0, 0, 0, 1, 0});
        // saturation: mix(luminance, rgb, s), with the saturation pass's luminance weights
        float r = (1 - saturation) * 0.2125f;
        float g = (1 - saturation) * 0.7154f;
        float b = (1 - saturation) * 0.0721f;
        ColorMatrix saturationPass = new ColorMatrix(new float[]{r + saturation, g, b, 0, 0, r, g + saturation, b, 0, 0,
                r, g, b + saturation, 0, 0, 0, 0, 0, 1, 0});
        passes = new ColorMatrix[]{brightnessPass, contrastPass, saturationPass};
    }

    /** A new bitmap of the same size; the input is left as it is. */
    public Bitmap apply(Bitmap bitmap) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap result = bitmap;
        for (ColorMatrix pass : passes) {
            Bitmap next = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            paint.setColorFilter(new ColorMatrixColorFilter(pass));
            new Canvas(next).drawBitmap(result, 0, 0, paint);
            result = next;
        }
        return result;
    }
}
