/*
 * Draws a 2 dp white outline oval as the face guide over the preview. The oval's size comes from
 * the view's width alone, and the RatioView parent gives the view the preview's ratio.
 */
package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;


/**
 * The face outline a makeup capture lines the face up with, over the preview.
 */
public class MakeupOverlayView extends RatioView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MakeupOverlayView(Context context) {
        this(context, null);
    }

    public MakeupOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is 2 dp, so it is 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The oval is 0.6w wide and 0.8w tall, with its top 20% of the way down. For w=1000 and
        // h=1500 it spans x 200–800 and y 300–1100, so its shape never depends on h.
        oval.set(w * 0.2f, h * 0.2f, w * 0.8f, h * 0.2f + w * 0.8f);
        canvas.drawOval(oval, paint);
    }
}
