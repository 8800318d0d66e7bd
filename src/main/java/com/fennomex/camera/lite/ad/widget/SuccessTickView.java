/*
 * Check-mark view whose drawing is driven by a progress value from 0 to 1. startTickAnimation
 * moves progress through an Animation that invalidates the view on each frame. onDraw draws the
 * short stroke during the first third of progress and the long stroke during the rest. Progress
 * starts at 1, so before any animation runs the whole tick is drawn.
 */
package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A tick that draws itself in: first the short stroke, then the long one.
 */
public class SuccessTickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 1F;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLineWidth(int dp) {
        // The width is given in dp and turned into pixels with the display density.
        paint.setStrokeWidth(dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void startTickAnimation(Animation.AnimationListener listener) {
        // Progress is reset to zero so the tick starts empty and draws itself in from the
        // beginning.
        progress = 0F;
        Animation tick = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1 over the 750 ms duration, which begins after
                // the 100 ms start offset.
                progress = interpolatedTime;
                invalidate();
            }
        };
        tick.setDuration(750);
        tick.setStartOffset(100);
        tick.setAnimationListener(listener);
        startAnimation(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The short stroke runs from (0.2w, 0.5h) to (0.4w, 0.7h), the long one on to (0.8w, 0.3h).
        float first = Math.min(progress * 3F, 1F);
        // first reaches 1 once progress is one third. For example, progress 0.2 gives first 0.6,
        // which ends the stroke at (0.32w, 0.62h).
        canvas.drawLine(0.2F * w, 0.5F * h, (0.2F + 0.2F * first) * w, (0.5F + 0.2F * first) * h, paint);
        if (progress > 1F / 3F) {
            // The remaining two thirds of progress are stretched to 0..1. Progress 2/3 gives 0.5,
            // ending at (0.6w, 0.5h), and progress 1 gives 1, ending at (0.8w, 0.3h).
            float second = (progress - 1F / 3F) * 1.5F;
            canvas.drawLine(0.4F * w, 0.7F * h, (0.4F + 0.4F * second) * w, (0.7F - 0.4F * second) * h, paint);
        }
    }
}
