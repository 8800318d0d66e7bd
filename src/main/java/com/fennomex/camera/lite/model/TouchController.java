/*
 * Passes each touch event first to a ScaleGestureDetector, and to a GestureDetector only while no
 * pinch is in progress. The resulting taps, drags, flings and pinches go to the renderers, the
 * blur mask and the callback. The scaled flag is cleared on each new touch-down and set when a
 * pinch begins; while it is set, that gesture cannot also drag the blur or count as a swipe. A
 * pinch passes the zoom renderer its total scale since the pinch began, and the focus overlay is
 * turned off for the pinch's duration.
 */
package com.fennomex.camera.lite.model;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fennomex.camera.lite.listener.TouchListener;
import com.fennomex.camera.lite.model.filter.livefilters.view.BlurMaskView;
import com.fennomex.camera.lite.views.camerapreview.CameraRenderer;
import com.fennomex.camera.lite.views.camerapreview.FilterRenderer;
import com.fennomex.camera.lite.views.camerapreview.ZoomRenderer;

/**
 * The preview's gestures: a tap focuses, a pinch zooms, a drag moves the blur's sharp area while
 * the blur is on, and a swipe goes to the next filter (sideways) and is reported by direction.
 * Touches are ignored while the camera switches.
 */
public class TouchController {
    /** The camera view's side of the gestures. */
    public interface Callback extends TouchListener {
        void onGestureStart();

        void onGestureEnd();

        /** A swipe: 0 left, 1 right, 2 up, 3 down, on the screen. */
        void onOrientationChanged(int direction);

        void enableFocusOverlay();

        void disableFocusOverlay();
    }

    private final FilterRenderer filterRenderer;
    private final ZoomRenderer zoomRenderer;
    private final CameraRenderer cameraRenderer;
    private final BlurMaskView blurMaskView;
    private final Callback callback;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Running product of the detector's scale factors since the current pinch began.
     */
    private float scale;
    /**
     * True once the current touch sequence has included a pinch; reset on each touch-down.
     */
    private boolean scaled;

    public TouchController(Activity activity, FilterRenderer filterRenderer, ZoomRenderer zoomRenderer,
                           CameraRenderer cameraRenderer, BlurMaskView blurMaskView, Callback callback) {
        this.filterRenderer = filterRenderer;
        this.zoomRenderer = zoomRenderer;
        this.cameraRenderer = cameraRenderer;
        this.blurMaskView = blurMaskView;
        this.callback = callback;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                TouchController.this.callback.onPreviewTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag is handled only while the blur is active and no pinch has occurred. Only
                // the latest event goes to the blur mask, and its result decides whether the
                // scroll is consumed.
                return !scaled && TouchController.this.blurMaskView.active
                        && TouchController.this.blurMaskView.onTouchEvent(e2);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 may be null, and a fling while the blur is active belongs to the mask drag,
                // so neither counts as a swipe.
                if (scaled || e1 == null || TouchController.this.blurMaskView.active) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                int direction;
                // The larger axis decides the direction. Example: dx -200 and dy 50 give direction
                // 0 and a filter swipe with true. Vertical swipes are only reported, never passed
                // to the filter renderer.
                if (Math.abs(dx) > Math.abs(dy)) {
                    direction = dx < 0 ? 0 : 1;
                    TouchController.this.filterRenderer.onSwipe(dx < 0);
                } else {
                    direction = dy < 0 ? 2 : 3;
                }
                TouchController.this.callback.onOrientationChanged(direction);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Resetting to 1 makes each onScale pass the total change for this pinch. Example:
                // factors 1.1 then 1.2 pass 1.1 and then 1.32.
                scale = 1f;
                scaled = true;
                TouchController.this.callback.onGestureStart();
                TouchController.this.callback.disableFocusOverlay();
                TouchController.this.zoomRenderer.onScaleBegin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                TouchController.this.zoomRenderer.onScale(scale);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Undoes onScaleBegin's steps in reverse order.
                TouchController.this.zoomRenderer.onScaleEnd();
                TouchController.this.callback.enableFocusOverlay();
                TouchController.this.callback.onGestureEnd();
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While the camera switches, no event reaches either detector, so any gesture in progress
        // is not tracked.
        if (cameraRenderer.isSwitching()) {
            return false;
        }
        // A new touch-down starts a fresh gesture, so an earlier pinch no longer blocks drags and
        // swipes.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaled = false;
        }
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps two-finger moves from being read as
        // taps or scrolls.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
