package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;


import java.util.Locale;

/**
 * Pinch zoom over the preview: turns the pinch into a zoom level between 0 and the camera's
 * largest, tells the listener, and shows the zoom (a value of 100 is 1x) while the pinch lasts.
 * The camera's start thread sets the levels too.
 */
public class ZoomRenderer extends RatioView {
    /** Told the zoom level a pinch asks for. */
    public interface ZoomCallback {
        void onZoomChanged(int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ZoomCallback listener;
    private int zoomMax;
    private int zoom;
    private int startZoom;
    private int zoomValue = 100;
    private boolean scaling;

    public ZoomRenderer(Context context) {
        this(context, null);
    }

    public ZoomRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
    }

    public void setZoomMax(int zoomMax) {
        this.zoomMax = zoomMax;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /** The zoom shown, as a ratio times 100. */
    public void setZoomValue(int zoomValue) {
        this.zoomValue = zoomValue;
        postInvalidate();
    }

    public void setOnZoomChangeListener(ZoomCallback listener) {
        this.listener = listener;
    }

    public void onScaleBegin() {
        startZoom = zoom;
        scaling = true;
        invalidate();
    }

    /** scale is the pinch's since it began: spreading by half again moves the zoom by half its range. */
    public void onScale(float scale) {
        int value = Math.max(0, Math.min(zoomMax, startZoom + Math.round((scale - 1) * zoomMax)));
        if (value != zoom && listener != null) {
            zoom = value;
            listener.onZoomChanged(value);
        }
    }

    public void onScaleEnd() {
        scaling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scaling) {
            canvas.drawText(String.format(Locale.US, "%.1fx", zoomValue / 100f), getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}
