package com.fennomex.camera.lite.pip.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the background and then the mark over it, each stretched to width x height.
 */
public final class PipImageMerger {
    private PipImageMerger() {
    }

    public static Bitmap merge(int width, int height, Bitmap background, Bitmap mark) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect bounds = new Rect(0, 0, width, height);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(background, null, bounds, paint);
        canvas.drawBitmap(mark, null, bounds, paint);
        return result;
    }
}
