/*
 * Draws the bitmap, then draws the watermark over it without the edit frame when watermarkShown is
 * set and a watermark exists. The watermark is sized to this drawable's bounds. PhotoView copies
 * the WatermarkDrawer into each new drawable and sets watermarkShown directly.
 */
package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * The edit preview's photo with the watermark over it, in the photo's pixels.
 */
public class WaterMarkDrawable extends BitmapDrawable {

    public static class Options {
        public boolean draggable = true;
    }

    public WatermarkDrawer watermark;
    public final Options options = new Options();
    boolean watermarkShown = true;
    private final Context context;

    public WaterMarkDrawable(Context context, Bitmap bitmap) {
        super(context.getResources(), bitmap);
        this.context = context;
    }

    public void setWaterMark(Bitmap bitmap, int position) {
        // Created on first use with the current bounds, so its corner position is worked out at
        // once; later calls reuse it and keep a position the user moved.
        if (watermark == null) {
            watermark = new WatermarkDrawer(context);
            watermark.setBounds(getBounds());
        }
        watermark.setWaterMark(bitmap, position);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (watermarkShown && watermark != null) {
            // Bounds are set again on every draw so the watermark follows a bounds change, keeping
            // its place as parts of the bounds.
            watermark.setBounds(getBounds());
            watermark.draw(canvas, false);
        }
    }
}
