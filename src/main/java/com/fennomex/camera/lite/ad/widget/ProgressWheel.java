/*
 * Endless spinner view that draws a 90-degree stroked arc whose start angle follows the wall
 * clock. It asks for a redraw on every animation frame while it is visible.
 */
package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endless spinner: a quarter arc that turns a full circle every second.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp wide, converted to pixels with the screen density.
        barPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth();
        // The oval is inset by the stroke width so the stroke, which is centred on the oval's
        // edge, is not clipped at the view bounds.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The milliseconds within the current second, times 0.36, give 0 to 360 degrees. For
        // example, at 250 ms the arc starts at 90 degrees.
        float angle = (System.currentTimeMillis() % 1000) * 0.36F;
        canvas.drawArc(bounds, angle, 90, false, barPaint);
        // The next frame is scheduled only while the view is visible, so a hidden wheel stops
        // animating until something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
