/*
 * FrameLayout that draws a bitmap scaled to fit and centred, with a white frame around the crop
 * rectangle, which is kept in the bitmap's own pixels. Every draw and every touch recomputes the
 * fit matrix. Touches are mapped back through its inverse and clamped to the bitmap. A down event
 * picks the nearest corner of the frame, and the following moves drag that corner. The child
 * buttons, found after inflation, send the cropped pixels or a back request to the listener.
 * Rotate replaces the bitmap with a 90-degree turn, which also resets the crop.
 */
package com.fennomex.camera.lite.blend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.R;

/**
 * First step of the blend page: the photo is cropped (a drag moves the nearest corner of the crop
 * frame) and, unless only cropping is allowed, turned by 90 degrees. OK hands the cropped photo
 * to the listener; close asks it to go back.
 */
public class AdjustImageView extends FrameLayout {

    /**
     * The button handlers do not check for null, so the listener must be set before close or OK is
     * clicked.
     */
    private IOperateListener listener;
    private Bitmap bitmap;
    /** Crop frame in the photo's own pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint();
    /**
     * The corner being dragged: bit 0 set means the right edge, and bit 1 set means the bottom
     * edge.
     */
    private int corner;

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default. This turns drawing on so that the bitmap and the
        // frame appear.
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.edit_control_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked();
            }
        });
        findViewById(R.id.edit_control_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float edges are truncated to ints. For example, a frame from 10.7 to 110.2
                // starts at 10 with width 99, because 99.5 is truncated.
                listener.onResult(Bitmap.createBitmap(bitmap, (int) cropRect.left, (int) cropRect.top,
                        (int) cropRect.width(), (int) cropRect.height()));
            }
        });
        findViewById(R.id.blend_rotate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix rotate = new Matrix();
                rotate.postRotate(90);
                // The rotated copy goes through setBitmap, which resets the crop to the whole
                // turned photo, now with width and height swapped.
                setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true));
            }
        });
    }

    public void setiOperateListener(IOperateListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Each new bitmap starts with the crop frame covering all of it.
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setOnlyCrop(boolean onlyCrop) {
        // This looks up the rotate button, so it only works after the children have been inflated.
        findViewById(R.id.blend_rotate).setVisibility(onlyCrop ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The matrix is recomputed on every draw, so a change in the view's size is picked up
        // without tracking layout.
        fitBitmap();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF frame = new RectF();
        // The crop rectangle is in bitmap pixels, so the same matrix maps it into view coordinates
        // for the frame.
        matrix.mapRect(frame, cropRect);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        fitBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps touch coordinates back to bitmap pixels. For example, a 2000 px wide
        // photo fitted into a 1000 px wide view with no horizontal offset maps a touch at x 300 to
        // 600.
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // Clamping keeps the crop inside the photo even when the finger moves past its edges.
        float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Corners 0..3: left-top, right-top, left-bottom, right-bottom.
            boolean right = Math.abs(x - cropRect.right) < Math.abs(x - cropRect.left);
            boolean bottom = Math.abs(y - cropRect.bottom) < Math.abs(y - cropRect.top);
            // For example, a touch nearer the right and bottom edges gives corner 1 + 2 = 3.
            corner = (right ? 1 : 0) + (bottom ? 2 : 0);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The frame keeps at least a tenth of the photo's shorter side.
            float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            // A moving edge cannot come closer than min to the opposite edge. On a 1000×800 photo,
            // min is 80, so with the right edge at 500 the left edge stops at 420.
            if ((corner & 1) == 0) {
                cropRect.left = Math.min(x, cropRect.right - min);
            } else {
                cropRect.right = Math.max(x, cropRect.left + min);
            }
            if ((corner & 2) == 0) {
                cropRect.top = Math.min(y, cropRect.bottom - min);
            } else {
                cropRect.bottom = Math.max(y, cropRect.top + min);
            }
            invalidate();
        }
        // Every event is consumed, so the move events that follow a down keep arriving here.
        return true;
    }

    private void fitBitmap() {
        // CENTER keeps the aspect ratio and centres the bitmap, and this one matrix is shared by
        // the drawing and the touch mapping.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }
}
