package com.fennomex.camera.lite.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Something drawn over the photo around a centre point, in the sticker view's pixels.
 */
public abstract class Sticker {
    public float centerX;
    public float centerY;

    public abstract void draw(Canvas canvas);

    /**
     * The sticker's bounds around its centre.
     */
    public abstract RectF getBounds();

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }
}
