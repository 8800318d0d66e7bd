/*
 * Draws a vertical track with a white part running from the bottom up to a thumb circle, whose
 * height follows progress from 0 to 100. It turns touches into progress values. Both touches and
 * outside calls go through setProgress, which clamps the value, but only touches report to the
 * listener.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider from 0 (bottom) to 100 (top). Dragging it reports the progress; setProgress
 * only moves the thumb.
 */
public class VerticalSeekBar extends View {
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    /**
     * Kept within 0..100, because setProgress clamps every value it stores.
     */
    private int progress;
    private OnProgressListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgress(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        // Progress 0 puts the thumb at the bottom edge and 100 at the top; for example, height 200
        // and progress 25 give thumbY 150.
        float thumbY = getHeight() - getHeight() * progress / 100f;
        paint.setStrokeWidth(4f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, thumbY, cx, getHeight(), paint);
        // The radius is a quarter of the width, so the circle spans half the view's width.
        canvas.drawCircle(cx, thumbY, getWidth() / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero in the touch mapping below. Returning false also
        // leaves the gesture to other views.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Inverts y so that the top is 100: y 50 in a 200-pixel view gives round(0.75 * 100) =
            // 75. A drag past either edge is clamped to 0 or 100.
            setProgress(Math.round((1f - event.getY() / getHeight()) * 100f));
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
        // Consumes every event while enabled, including actions it ignores, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }
}
