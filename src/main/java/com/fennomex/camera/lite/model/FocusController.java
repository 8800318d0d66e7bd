package com.fennomex.camera.lite.model;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.fennomex.camera.lite.model.camera.CameraManager2;
import com.fennomex.camera.lite.views.focus.FocusRingView;

/**
 * Tap to focus: a tap focuses and meters at that point and shows the ring; three seconds after
 * the camera has focused, the ring goes and the camera returns to its own focusing. Runs on the
 * looper it is given.
 */
public class FocusController {
    /** The camera work behind the focus steps. */
    public interface FocusListener {
        void autoFocus();

        void cancelAutoFocus();

        void resetFocusAndMetering();

        void focusAtPoint(int x, int y);
    }

    private static final long RESET_DELAY = 3000L;

    private final Handler handler;
    private final FocusRingView focusRing;
    private final FocusListener listener;
    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            focusRing.clear();
            focusing = false;
            listener.resetFocusAndMetering();
        }
    };
    private boolean previewing;
    private boolean overlayEnabled = true;
    private boolean focusing;
    private boolean focusAreaSupported = true;

    public FocusController(Looper looper, FocusRingView focusRing, FocusListener listener) {
        this.handler = new Handler(looper);
        this.focusRing = focusRing;
        this.listener = listener;
    }

    public void setCamera(Camera.Parameters parameters, CameraManager2.CameraProxy camera) {
        focusAreaSupported = parameters == null || parameters.getMaxNumFocusAreas() > 0
                || parameters.getMaxNumMeteringAreas() > 0;
    }

    /** The ring is drawn in the preview's own pixels, whatever its ratio. */
    public void setPreviewAspectRatio(AspectRatio aspectRatio) {
    }

    public void onPreviewStarted() {
        previewing = true;
    }

    public void onPreviewRestarting() {
        handler.removeCallbacks(reset);
        focusRing.clear();
        focusing = false;
    }

    public void onPreviewStopped() {
        previewing = false;
        onPreviewRestarting();
    }

    public void onCameraReleased() {
        onPreviewStopped();
    }

    public void setFocusOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
        if (!enabled) {
            focusRing.clear();
        }
    }

    public void onSingleTap(int x, int y) {
        if (!previewing || !focusAreaSupported) {
            return;
        }
        handler.removeCallbacks(reset);
        if (focusing) {
            listener.cancelAutoFocus();
        }
        focusing = true;
        if (overlayEnabled) {
            focusRing.showStart(x, y);
        }
        listener.focusAtPoint(x, y);
        listener.autoFocus();
    }

    public void onAutoFocus(boolean success) {
        if (!focusing) {
            return;
        }
        if (overlayEnabled) {
            if (success) {
                focusRing.showSuccess();
            } else {
                focusRing.showFail();
            }
        }
        handler.postDelayed(reset, RESET_DELAY);
    }

    /** The camera's own focusing shows the ring in the middle while it moves, unless a tap's is up. */
    public void onAutoFocusMoving(boolean moving) {
        if (focusing || !overlayEnabled) {
            return;
        }
        if (moving) {
            focusRing.showStart(focusRing.getWidth() / 2, focusRing.getHeight() / 2);
        } else {
            focusRing.clear();
        }
    }
}
