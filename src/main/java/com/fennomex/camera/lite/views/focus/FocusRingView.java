/*
 * Draws a 36 dp stroked circle at the point last given to showStart. Later success or fail calls
 * recolour the circle, and clear hides it. Every change goes through postInvalidate, which is why
 * calls may come from any thread.
 */
package com.fennomex.camera.lite.views.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring where the preview was tapped: white while the camera focuses, green when it has focused,
 * red when it could not. Any thread may change it.
 */
public class FocusRingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private boolean shown;

    public FocusRingView(Context context) {
        this(context, null);
    }

    public FocusRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * The coordinates are in this view's pixels, and the ring stays there until the next
     * showStart.
     */
    public void showStart(int x, int y) {
        centerX = x;
        centerY = y;
        shown = true;
        paint.setColor(Color.WHITE);
        postInvalidate();
    }

    /**
     * Changes only the colour, so after clear nothing appears.
     */
    public void showSuccess() {
        paint.setColor(Color.GREEN);
        postInvalidate();
    }

    public void showFail() {
        paint.setColor(Color.RED);
        postInvalidate();
    }

    public void clear() {
        shown = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown) {
            // A radius of 36 dp, which is 108 px at density 3.
            canvas.drawCircle(centerX, centerY, 36 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
