/*
 * Draws either its image resource or, after showProgress, a white stroked arc whose sweep follows
 * progress; showIcon switches back.
 */
package com.fennomex.camera.lite.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The mark over a store item: a download icon, or a ring filling up while it downloads.
 */
public class DownloadView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showingProgress;
    private int progress;

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    public void showProgress() {
        showingProgress = true;
        // Clearing the drawable leaves the ring alone on the view.
        setImageDrawable(null);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void showIcon(int drawableRes) {
        showingProgress = false;
        setImageResource(drawableRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showingProgress) {
            // The radius is a quarter of the shorter side, so the centred ring spans half of it.
            float r = Math.min(getWidth(), getHeight()) / 4f;
            RectF ring = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            // Starting at -90 degrees puts the start at the top, sweeping clockwise; progress 25
            // sweeps 90 degrees, and 100 a full circle.
            canvas.drawArc(ring, -90, 360f * progress / 100f, false, paint);
        }
    }
}
