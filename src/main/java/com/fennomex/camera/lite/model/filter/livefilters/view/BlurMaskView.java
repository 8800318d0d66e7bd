package com.fennomex.camera.lite.model.filter.livefilters.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fennomex.camera.lite.views.camerapreview.RatioView;
import com.fennomex.camera.lite.model.crop.CropType;

/**
 * The sharp area of the live blur over the preview: a circle or a level band, dragged to where it
 * should be. Its outline shows while it is dragged and for a moment after the blur is turned on.
 * The centre is kept as fractions of the view, from its top left.
 */
public class BlurMaskView extends RatioView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable hideOutline = new Runnable() {
        @Override
        public void run() {
            outlineShown = false;
            invalidate();
        }
    };
    private CropType activeCropType;
    private Runnable listener;
    public boolean active;
    public boolean circle = true;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    /** As a fraction of the view's width. */
    public float radius = 0.25f;
    private boolean outlineShown;

    public BlurMaskView(Context context) {
        this(context, null);
    }

    public BlurMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Told whenever the mask moves or changes shape. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** A new crop puts the mask back in the middle. */
    public void setActiveCropType(CropType cropType) {
        if (cropType != activeCropType) {
            activeCropType = cropType;
            centerX = 0.5f;
            centerY = 0.5f;
            changed();
        }
    }

    public void show(boolean circle) {
        this.circle = circle;
        active = true;
        flashOutline();
        changed();
    }

    public void hide() {
        active = false;
        outlineShown = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!active || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        centerX = Math.max(0, Math.min(1, event.getX() / getWidth()));
        centerY = Math.max(0, Math.min(1, event.getY() / getHeight()));
        flashOutline();
        changed();
        return true;
    }

    private void flashOutline() {
        outlineShown = true;
        removeCallbacks(hideOutline);
        postDelayed(hideOutline, 1500L);
        invalidate();
    }

    private void changed() {
        if (listener != null) {
            listener.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!active || !outlineShown) {
            return;
        }
        float x = centerX * getWidth();
        float y = centerY * getHeight();
        float r = radius * getWidth();
        if (circle) {
            canvas.drawCircle(x, y, r, paint);
        } else {
            canvas.drawLine(0, y - r, getWidth(), y - r, paint);
            canvas.drawLine(0, y + r, getWidth(), y + r, paint);
        }
    }
}
