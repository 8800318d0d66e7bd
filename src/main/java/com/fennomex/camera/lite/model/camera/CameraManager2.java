/*
 * Runs every android.hardware.Camera call for the process on one dedicated handler thread, behind
 * a singleton manager and the CameraProxy handed out by open. Most proxy methods close cameraLock,
 * post a numbered message and block until CommandHandler finishes that command and reopens the
 * lock. Results travel back through manager fields that the handler writes and the proxy reads,
 * then resets. A command that throws releases the camera and clears device and proxy, but the
 * caller is still woken. Flash changes are mapped from small integer codes and can be applied in
 * two steps, with a delay, when the torch was on.
 */
package com.fennomex.camera.lite.model.camera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.fennomex.camera.lite.model.Size;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.FeatureFlags;

import java.io.IOException;
import java.util.List;

public final class CameraManager2 {
    /**
     * Built when the class loads, so the manager thread is started then. No code in this class
     * stops it.
     */
    private static CameraManager2 instance = new CameraManager2();
    /**
     * Set by open on the caller's thread; cleared on the manager thread by release or by any
     * failing command.
     */
    CameraAdapter device;
    /**
     * Filled only by the reconnect command: null on success, otherwise the IOException it threw.
     */
    IOException exception;
    /**
     * This field and orientation, previewSizes, pictureSizes, zoom, maxZoom, smoothZoomSupported
     * and parameters are reply slots. The handler writes them and the proxy reads them after block
     * returns. The getters then reset them, so a later request that fails before writing returns
     * null, 0 or false rather than the last answer.
     */
    private Bundle extras;
    /**
     * Shared by all blocking calls. The caller closes it before posting, so block waits for this
     * reply and does not pass through on an earlier open.
     */
    private ConditionVariable cameraLock = new ConditionVariable();
    /**
     * Written by setParameters before its message is posted and read by command 19 on the manager
     * thread.
     */
    private int pendingChangeKind = 0;
    CameraProxy proxy;
    private int orientation;
    private Handler handler;
    private List<Size> previewSizes;
    private List<Size> pictureSizes;
    private float zoom;
    private float maxZoom;
    private boolean smoothZoomSupported;
    private Camera.Parameters parameters;
    String flashMode;

    private CameraManager2() {
        // One looper serves every command, so commands run one at a time in the order they were
        // posted.
        HandlerThread handlerThread = new HandlerThread("Camera Manager Thread");
        handlerThread.start();
        this.handler = new CommandHandler(handlerThread.getLooper());
    }

    public static CameraManager2 getInstance() {
        return instance;
    }

    /**
     * Opened on the caller's thread, so the camera's callbacks reach the caller's looper (or the
     * main one) rather than the manager thread. Camera.open throws when the camera can't be had.
     */
    public final CameraProxy open(int cameraId) {
        // device is assigned before the proxy is built, because the CameraProxy constructor
        // rejects a null device.
        device = new CameraAdapter(cameraId, Camera.open(cameraId));
        proxy = new CameraProxy();
        return proxy;
    }

    // Runs every camera call on the manager thread; blocking callers wait on cameraLock.
    private final class CommandHandler extends Handler {
        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            // Any RuntimeException from a command lands in the catch below, so the waiting caller
            // is still released.
            try {
                switch (message.what) {
                    // Release clears device and proxy. A later command that uses device then fails
                    // with a NullPointerException and goes through the catch below.
                    case 1:
                        device.release();
                        device = null;
                        proxy = null;
                        break;
                    case 2:
                        exception = null;
                        try {
                            device.reconnect();
                        } catch (IOException e) {
                            exception = e;
                        }
                        break;
                    case 3:
                        device.lock();
                        break;
                    case 4:
                        device.unlock();
                        break;
                    case 5:
                        // asynchronous: no caller waits, so the lock is not opened
                        device.setPreviewTexture((SurfaceTexture) message.obj);
                        return;
                    // Returns before the lock opens; startPreview does not wait. It is queued
                    // behind any earlier setPreviewTexture, so the texture is set first.
                    case 6:
                        device.startPreview();
                        return;
                    // Checks for null because a stop can arrive after a failing command or a
                    // release has cleared device.
                    case 7:
                        if (device != null)
                            device.stopPreview();
                        break;
                    case 8:
                        device.setPreviewCallback((Camera.PreviewCallback) message.obj);
                        break;
                    case 9:
                        device.addCallbackBuffer((byte[]) message.obj);
                        break;
                    case 10:
                        // Only autoFocus failures are swallowed here, so they leave the camera
                        // open. Other commands that throw release it.
                        try {
                            device.autoFocus((Camera.AutoFocusCallback) message.obj);
                        } catch (RuntimeException ignored) {
                            // a failing autoFocus is ignored
                        }
                        break;
                    case 11:
                        device.cancelAutoFocus();
                        break;
                    case 12:
                        device.setAutoFocusMoveCallback(message.obj);
                        break;
                    case 13:
                        device.setZoom(message.arg1);
                        break;
                    case 14:
                        device.setZoomChangeListener((Camera.OnZoomChangeListener) message.obj);
                        break;
                    case 15:
                        Camera.FaceDetectionListener faceDetectionListener = (Camera.FaceDetectionListener) message.obj;
                        device.setFaceDetectionListener(faceDetectionListener);
                        break;
                    case 16:
                        device.startFaceDetection();
                        break;
                    case 17:
                        device.stopFaceDetection();
                        break;
                    case 18:
                        device.setErrorCallback((Camera.ErrorCallback) message.obj);
                        break;
                    case 19:
                        // The change kind is applied before the parameters and then reset to 0, so
                        // it affects only this one request.
                        device.setChangeKind(pendingChangeKind);
                        device.setParameters((Camera.Parameters) message.obj);
                        pendingChangeKind = 0;
                        break;
                    // Sent by the delayed flash runnable on this same thread. Nobody waits, so it
                    // returns without opening the lock.
                    case 21:
                        device.setParameters((Camera.Parameters) message.obj);
                        return;
                    // No device call, but the lock still opens, so a caller blocked on this code
                    // is released.
                    case 22:
                        break;
                    case 24:
                        device.setOneShotPreviewCallback((Camera.PreviewCallback) message.obj);
                        break;
                    // An IOException is rethrown as a RuntimeException. The outer catch therefore
                    // releases the camera, and control then reaches cameraLock.open despite the
                    // return.
                    case 23:
                        try {
                            device.setPreviewDisplay((SurfaceHolder) message.obj);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        return;
                    // arg1 carries the boolean encoded by setCameraSettings: 1 is true, anything
                    // else false.
                    case 25:
                        boolean recordingHint = false;
                        if (message.arg1 == 1) recordingHint = true;
                        device.setRecordingHint(recordingHint);
                        break;
                    case 20:
                        parameters = device.getParameters();
                        break;
                    case 26:
                        previewSizes = device.getPreviewSizes();
                        break;
                    case 27:
                        pictureSizes = device.getPictureSizes();
                        break;
                    case 28:
                        device.setPreviewSize((Size) message.obj);
                        break;
                    case 29:
                        device.setPictureSize((Size) message.obj);
                        break;
                    case 30:
                        zoom = device.getZoom();
                        break;
                    case 31:
                        device.setExposureCompensation(((Float) message.obj).floatValue());
                        break;
                    case 32:
                        smoothZoomSupported = device.isSmoothZoomSupported();
                        break;
                    case 33:
                        device.setSmoothZoom(((Integer) message.obj).intValue());
                        break;
                    case 34:
                        orientation = device.getOrientation();
                        break;
                    case 35:
                        device.setFocusArea((Rect) message.obj);
                        break;
                    // With no device, extras becomes null, so getExtras returns null after a
                    // release or a failed command.
                    case 36:
                        if (device != null) {
                            extras = device.getExtras();
                        } else {
                            extras = null;
                        }
                        break;
                    case 37:
                        device.setVideoSize((Size) message.obj);
                        break;
                    case 38:
                        device.setThumbnailSize((Size) message.obj);
                        break;
                    case 39:
                        device.setDisplayOrientation(message.arg1);
                        break;
                    case 40:
                        maxZoom = device.getMaxZoom();
                        break;
                    case 41:
                        device.setZoomRatio(((Float) message.obj).floatValue());
                        break;
                    // An unknown code also goes through the catch, so it releases the camera too.
                    default:
                        throw new RuntimeException("Invalid CameraProxy message = " + message.what);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (message.what != 1) {
                    if (device != null) {
                        try {
                            device.release();
                        } catch (Exception ignored) {
                            // ignore
                        }
                        device = null;
                        proxy = null;
                    }
                }
                // just signal
            }

            // Reached after every command that did not return early, whether it succeeded or
            // failed.
            cameraLock.open();
        }
    }

    public final class CameraProxy {
        /**
         * requestedFlash holds the requested mode and currentFlash the stored preference, each as
         * -1 auto, 1 off, 2 on, 3 torch. They are only compared to detect leaving torch.
         */
        private int requestedFlash;
        private int currentFlash;
        /** The index last given to setFlashMode: 0 auto, 1 off, 2 on, 3 torch. */
        private int flashModeIndex = 1;


        private CameraProxy() {
            // open assigns device before calling this.
            if (device == null) throw new AssertionError();
        }


        public final void release() {
            // Blocks until the camera is released; afterwards the manager's device and proxy are
            // null.
            cameraLock.close();
            handler.sendEmptyMessage(1);
            cameraLock.block();
        }

        @TargetApi(11)
        public final void setPreviewTexture(SurfaceTexture surfaceTexture) {
            // Fire-and-forget: the caller does not wait, and a failure is only seen through the
            // catch on the manager thread.
            handler.obtainMessage(5, surfaceTexture).sendToTarget();
        }

        public final void startPreview() {
            // Non-blocking like setPreviewTexture, so the preview may not have started when this
            // returns.
            handler.sendEmptyMessage(6);
        }

        public final void stopPreview() {
            cameraLock.close();
            handler.sendEmptyMessage(7);
            cameraLock.block();
        }

        public final void setPreviewCallback(final Camera.PreviewCallback cb) {
            cameraLock.close();
            handler.obtainMessage(8, cb).sendToTarget();
            cameraLock.block();
        }

        public final void autoFocus(Camera.AutoFocusCallback cb) {
            cameraLock.close();
            handler.obtainMessage(10, cb).sendToTarget();
            cameraLock.block();
        }

        public final void cancelAutoFocus() {
            cameraLock.close();
            handler.sendEmptyMessage(11);
            cameraLock.block();
        }

        @TargetApi(16)
        public final void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
            cameraLock.close();
            handler.obtainMessage(12, cb).sendToTarget();
            cameraLock.block();
        }

        /**
         * Posts a Runnable instead of a numbered message, so failures skip the handler's catch.
         * The camera is not released; the error goes back to the caller.
         */
        public final void takePicture(final Camera.ShutterCallback shutter,
                                final Camera.PictureCallback picture) {
            cameraLock.close();
            // A one-element array lets the Runnable hand its exception back to this thread. block
            // guarantees it is written before it is read.
            final Exception[] failure = new Exception[1];
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // When FeatureFlags.shutterDisabled is set, the shutter callback is
                        // dropped and only the picture callback is passed on.
                        if (!FeatureFlags.shutterDisabled) {
                            device.takePicture(shutter, picture);
                        } else {
                            device.takePicture(null, picture);
                        }
                    } catch (Exception e) {
                        // reported to the caller once the lock opens
                        failure[0] = e;
                    }
                    cameraLock.open();
                }
            });
            cameraLock.block();
            // Wraps any failure, checked or not, in a RuntimeException thrown on the caller's
            // thread.
            if (failure[0] != null) {
                throw new RuntimeException(failure[0]);
            }
        }

        public final void setZoom(int value) {
            cameraLock.close();
            handler.obtainMessage(13, value, 0).sendToTarget();
            cameraLock.block();
        }

        /**
         * Sends the zoom-listener command with a null listener, so the device's zoom change
         * listener is set to null.
         */
        public final void stopSmoothZoom() {
            cameraLock.close();
            handler.obtainMessage(14, null).sendToTarget();
            cameraLock.block();
        }

        public final void setErrorCallback(Camera.ErrorCallback errorCallback) {
            cameraLock.close();
            handler.obtainMessage(18, errorCallback).sendToTarget();
            cameraLock.block();
        }

        public final void setParameters(Camera.Parameters parameters, int changeKind) {
            cameraLock.close();
            // Set after close and before posting, so command 19 sees this value. The handler
            // resets it to 0 afterwards.
            pendingChangeKind = changeKind;
            handler.obtainMessage(19, parameters).sendToTarget();
            cameraLock.block();
        }

        public final void setPictureSize(Size size) {
            cameraLock.close();
            handler.obtainMessage(29, size).sendToTarget();
            cameraLock.block();
        }

        public final void setPreviewSize(Size size) {
            cameraLock.close();
            handler.obtainMessage(28, size).sendToTarget();
            cameraLock.block();
        }

        public final void setVideoSize(Size size) {
            cameraLock.close();
            handler.obtainMessage(37, size).sendToTarget();
            cameraLock.block();
        }

        public final void setThumbnailSize(Size size) {
            cameraLock.close();
            handler.obtainMessage(38, size).sendToTarget();
            cameraLock.block();
        }

        public final Camera.Parameters getParameters() {
            cameraLock.close();
            handler.sendEmptyMessage(20);
            cameraLock.block();
            // The slot is cleared after reading. If command 20 threw, the camera is released and
            // this returns null.
            Camera.Parameters result = parameters;
            parameters = null;
            return result;
        }

        public final List<Size> getPreviewSizes() {
            cameraLock.close();
            handler.sendEmptyMessage(26);
            cameraLock.block();
            List<Size> previewSizes = CameraManager2.this.previewSizes;
            CameraManager2.this.previewSizes = null;
            return previewSizes;
        }

        public final float getZoom() {
            cameraLock.close();
            handler.sendEmptyMessage(30);
            cameraLock.block();
            float zoomValue = zoom;
            // Reset so that a later failed getZoom returns 0 rather than this value.
            zoom = 0;
            return zoomValue;
        }

        public final void setExposureCompensation(float value) {
            cameraLock.close();
            handler.obtainMessage(31,
                    Float.valueOf(value)).sendToTarget();
            cameraLock.block();
        }

        public final void setFocusArea(Rect focusRect) {
            cameraLock.close();
            handler.obtainMessage(35, focusRect).sendToTarget();
            cameraLock.block();
        }

        public final List<Size> getPictureSizes() {
            cameraLock.close();
            handler.sendEmptyMessage(27);
            cameraLock.block();
            List<Size> pictureSizesValue = pictureSizes;
            pictureSizes = null;
            return pictureSizesValue;
        }

        public final boolean isSmoothZoomSupported() {
            cameraLock.close();
            handler.sendEmptyMessage(32);
            cameraLock.block();
            boolean smoothZoomSupportedValue = smoothZoomSupported;
            smoothZoomSupported = false;
            return smoothZoomSupportedValue;
        }

        /**
         * Does nothing for null parameters. requestedMode 0 to 3 maps to auto, off, on and torch. Any
         * other value leaves flashMode off and requestedFlash unchanged.
         */
        public final void applyFlashMode(final Camera.Parameters params, int requestedMode) {
            if (params != null) {
                // Default, kept when requestedMode is outside 0 to 3.
                flashMode = Camera.Parameters.FLASH_MODE_OFF;

                switch (requestedMode) {
                    case 0:
                        requestedFlash = -1;
                        flashMode = Camera.Parameters.FLASH_MODE_AUTO;
                        break;
                    case 1:
                        requestedFlash = 1;
                        flashMode = Camera.Parameters.FLASH_MODE_OFF;
                        break;
                    case 2:
                        requestedFlash = 2;
                        flashMode = Camera.Parameters.FLASH_MODE_ON;
                        break;
                    case 3:
                        requestedFlash = 3;
                        flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                        break;
                }

                // The stored preference, not the camera's actual state, decides whether the torch
                // is treated as on. A preference outside 0 to 3 keeps the earlier currentFlash.
                int mode = AppPreferences.getInstance().getFlashMode();
                switch (mode) {
                    case 0:
                        currentFlash = -1;
                        break;
                    case 1:
                        currentFlash = 1;
                        break;
                    case 2:
                        currentFlash = 2;
                        break;
                    case 3:
                        currentFlash = 3;
                        break;
                }

                List<String> supportedFlashModes = params.getSupportedFlashModes();

                // Example: the preference is 3 (torch) and requestedMode 0 gives requestedFlash
                // -1. The flash goes off now and auto about 300 ms later. With requestedMode 1 the
                // else branch sets off directly. If the camera reports no flash modes, the else
                // branch runs and changes no flash mode.
                if (supportedFlashModes != null && currentFlash == 3
                        && requestedFlash != 1) {
                    // leaving torch: switch the flash off first, then apply the requested mode after a short delay
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                    // Blocks until the off state is applied, before the delayed step is scheduled.
                    setParameters(params, 0);

                    // flashMode is a manager field read when the Runnable runs, so an
                    // applyFlashMode call within the 300 ms changes what is applied. This step
                    // does not check the supported list.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            params.setFlashMode(flashMode);
                            // Runs on the manager thread, so it must not wait for itself.
                            handler.obtainMessage(21, params).sendToTarget();
                        }
                    }, 300);
                } else {

                    // Only a mode the camera lists is set; otherwise the parameters are sent with
                    // their flash mode unchanged.
                    if (supportedFlashModes != null) {
                        if (supportedFlashModes.contains(flashMode)) {
                            params.setFlashMode(flashMode);
                        }
                    }

                    setParameters(params, 0);
                }
            }
        }

        /** Capture extras come from a Camera2 device; this one answers an empty Bundle. */
        public final Bundle getExtras() {
            cameraLock.close();
            handler.sendEmptyMessage(36);
            cameraLock.block();
            // Returns whatever the device gave, or null when the device is gone.
            return extras;
        }

        /** The device is an android.hardware.Camera. */
        public final boolean isCamera2() {
            return false;
        }

        /** The clockwise turn of the preview, in degrees. */
        public final void setOrientation(int degrees) {
            cameraLock.close();
            handler.obtainMessage(39, degrees, 0).sendToTarget();
            cameraLock.block();
        }

        public final void setFlashMode(int flashMode) {
            // The index is stored first. If getParameters returns null, nothing is applied, but
            // getFlashModeIndex still reports the new index.
            flashModeIndex = flashMode;
            applyFlashMode(getParameters(), flashMode);
        }

        public final int getFlashModeIndex() {
            return flashModeIndex;
        }

        public final void setCameraSettings(CameraSettingsHolder settings) {
            cameraLock.close();
            // The boolean is packed into arg1 as 1 or 0 because Message integer arguments carry no
            // boolean.
            handler.obtainMessage(25, settings.recordingHint ? 1 : 0, 0).sendToTarget();
            cameraLock.block();
        }

        /** The largest zoom as a ratio, 1 for none. */
        public final float getMaxZoom() {
            cameraLock.close();
            handler.sendEmptyMessage(40);
            cameraLock.block();
            float value = maxZoom;
            // Reset so that a failed later read returns 0.
            maxZoom = 0;
            return value;
        }

        /** Zooms to the level nearest a ratio (1 for none). */
        public final void setZoom(float ratio) {
            cameraLock.close();
            // The ratio is boxed in obj because arg1 and arg2 hold only ints; command 41 unboxes
            // it.
            handler.obtainMessage(41, Float.valueOf(ratio)).sendToTarget();
            cameraLock.block();
        }
    }
}
