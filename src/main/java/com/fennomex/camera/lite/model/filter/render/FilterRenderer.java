package com.fennomex.camera.lite.model.filter.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Draws a bitmap through the colour steps of the brightness, contrast and saturation passes, in
 * that order, as one colour matrix.
 */
public class FilterRenderer {
    private final ColorMatrix matrix = new ColorMatrix();

    public FilterRenderer(float brightness, float contrast, float saturation) {
        // brightness: rgb + b
        float offset = brightness * 255;
        matrix.set(new float[]{1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0});
        // contrast: (rgb - 0.5) * c + 0.5
        offset = (0.5f - 0.5f * contrast) * 255;
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset, 0, 0, 0, 1, 0}));
        // saturation: mix(luminance, rgb, s), with the saturation pass's luminance weights
        float r = (1 - saturation) * 0.2125f;
        float g = (1 - saturation) * 0.7154f;
        float b = (1 - saturation) * 0.0721f;
        matrix.postConcat(new ColorMatrix(new float[]{r + saturation, g, b, 0, 0, r, g + saturation, b, 0, 0,
                r, g, b + saturation, 0, 0, 0, 0, 0, 1, 0}));
    }

    /** A new bitmap of the same size; the input is left as it is. */
    public Bitmap apply(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
