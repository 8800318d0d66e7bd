/*
 * Sets up a GL ES 2 camera preview surface. The constructor fixes the GL ES version before any
 * renderer exists, and setGLRenderer then attaches the renderer and switches to on-demand drawing.
 * setAspectRatio starts a new measure pass that trims the view to the ratio. Touches go to the
 * listener as whole-pixel view coordinates when the finger lifts.
 */
package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fennomex.camera.lite.gl.FilterGLRenderer;
import com.fennomex.camera.lite.listener.TouchListener;
import com.fennomex.camera.lite.model.AspectRatio;

/**
 * A GL ES 2 surface that keeps the aspect ratio it is given, as large as fits, and reports taps.
 */
public class GLView extends GLSurfaceView {
    private AspectRatio aspectRatio;
    private TouchListener listener;

    public GLView(Context context) {
        this(context, null);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, since GLSurfaceView fixes the context version when the
        // renderer is attached.
        setEGLContextClientVersion(2);
    }

    /** The renderer draws when a camera frame or a change asks for it. */
    public void setGLRenderer(FilterGLRenderer renderer) {
        setRenderer(renderer);
        // Valid only after setRenderer; from here a frame is drawn only when a render is
        // requested.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A missing ratio or a non-positive side keeps the superclass's size, so fit is never
        // asked to work with a zero or negative ratio.
        if (aspectRatio == null || aspectRatio.getX() <= 0 || aspectRatio.getY() <= 0) {
            return;
        }
        // fit gets the measured box, and its result is read as width first and then height.
        int[] size = aspectRatio.fit(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is reported, so a drag reports once, at the point where the finger
        // leaves, truncated to int.
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            listener.onPreviewTap((int) event.getX(), (int) event.getY());
        }
        // With a listener set, every event is consumed, which keeps the DOWN claimed so that the
        // UP arrives here.
        return listener != null || super.onTouchEvent(event);
    }
}
