/*
 * Feeds every touch event to a ScaleGestureDetector for pinch factors, and reports one-finger
 * moves outside a pinch with their position and their change since the previous event, which lastX
 * and lastY keep.
 */
package com.fennomex.camera.lite.pip.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that reports pinches as scale factors and one-finger drags as moves.
 */
public class ImageMarkView extends ImageView {
    public interface OnMoveListener {
        void onScale(float scale);

        void onMove(float x, float y, float dx, float dy);
    }

    private OnMoveListener listener;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ImageMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScale(detector.getScaleFactor());
                }
                // Returning true marks the event handled, so the detector restarts its factor and
                // each reported value is relative to the previous event; the listener must
                // multiply them.
                return true;
            }
        });
    }

    public void setMoveListner(OnMoveListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress() && listener != null) {
            listener.onMove(x, y, x - lastX, y - lastY);
        }
        // Updated on every event, down events included, so the first move of a drag is measured
        // from the down point: down at (100, 50) and a move to (104, 47) give dx 4, dy -3.
        lastX = x;
        lastY = y;
        return true;
    }
}
