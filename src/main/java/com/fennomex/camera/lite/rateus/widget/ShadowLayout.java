/*
 * Draws one rounded rectangle behind the child views, starting half a corner radius below the top
 * padding. The rectangle stays invisible until setShadowColor gives it a colour at alpha 0x60.
 */
package com.fennomex.camera.lite.rateus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow of one colour behind its content.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the shadow is never drawn.
        setWillNotDraw(false);
        shadowPaint.setAlpha(0);
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        // setColor also replaces the alpha, so the alpha has to be set after it.
        shadowPaint.setAlpha(0x60);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 dp, which is 24 px at density 3, so the top edge sits 12 px lower.
        float radius = 8 * getResources().getDisplayMetrics().density;
        bounds.set(getPaddingLeft(), getPaddingTop() + radius / 2, getWidth() - getPaddingRight(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
        super.onDraw(canvas);
    }
}
