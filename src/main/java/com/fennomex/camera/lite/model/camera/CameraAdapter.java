/*
 * Wraps one opened android.hardware.Camera and its id, forwarding calls and converting between the
 * app's Size and the camera's own types. Methods that change one setting read the current
 * Camera.Parameters, change that value and write them all back, so each such call is a full read
 * and write round trip. setParameters throws a runtime exception if the device rejects a value.
 * Zoom and exposure are taken as ratios or EV and mapped to the device's level indices. changeKind
 * is only stored here.
 */
package com.fennomex.camera.lite.model.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.fennomex.camera.lite.model.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device behind CameraManager2's proxy: one opened android.hardware.Camera. Only the manager
 * thread calls it.
 */
final class CameraAdapter {
    private final int cameraId;
    private final Camera camera;
    /** What the next parameters request changes: 0 anything, 1 the focus areas, 2 the sizes. */
    private int changeKind;

    CameraAdapter(int cameraId, Camera camera) {
        this.cameraId = cameraId;
        this.camera = camera;
    }

    void release() {
        camera.release();
    }

    void reconnect() throws IOException {
        camera.reconnect();
    }

    void lock() {
        camera.lock();
    }

    void unlock() {
        camera.unlock();
    }

    void setPreviewTexture(SurfaceTexture surfaceTexture) {
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            // The IOException is wrapped unchecked here, while setPreviewDisplay passes its
            // IOException on to the caller.
            throw new RuntimeException(e);
        }
    }

    void startPreview() {
        camera.startPreview();
    }

    void stopPreview() {
        camera.stopPreview();
    }

    void setPreviewCallback(Camera.PreviewCallback cb) {
        camera.setPreviewCallback(cb);
    }

    void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        camera.setOneShotPreviewCallback(cb);
    }

    void addCallbackBuffer(byte[] buffer) {
        camera.addCallbackBuffer(buffer);
    }

    void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    void autoFocus(Camera.AutoFocusCallback cb) {
        camera.autoFocus(cb);
    }

    void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    void setAutoFocusMoveCallback(Object cb) {
        // The argument is cast, so anything other than a Camera.AutoFocusMoveCallback or null
        // throws ClassCastException.
        camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) cb);
    }

    void setFocusArea(Rect rect) {
        Camera.Parameters parameters = camera.getParameters();
        // A device reporting zero focus areas is left unchanged. The rect must use the camera's
        // -1000 to 1000 coordinates, and 1000 is the largest weight an area may have.
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            camera.setParameters(parameters);
        }
    }

    void setZoom(int index) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom(index);
        camera.setParameters(parameters);
    }

    /** The zoom as a ratio, 1 for none. */
    float getZoom() {
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        // Zoom ratios are in hundredths and indexed by zoom level. Example: 250 at the current
        // level returns 2.5.
        return ratios == null ? 1F : ratios.get(parameters.getZoom()) / 100F;
    }

    /** The largest zoom as a ratio, 1 for none. */
    float getMaxZoom() {
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        return ratios == null || !parameters.isZoomSupported() ? 1F : ratios.get(parameters.getMaxZoom()) / 100F;
    }

    /** Zooms to the level whose ratio is nearest to ratio. */
    void setZoomRatio(float ratio) {
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        if (ratios == null || !parameters.isZoomSupported()) {
            return;
        }
        // Linear search for the nearest ratio; the strict comparison keeps the lower index on
        // ties. Example: ratios 100, 150, 200 and ratio 1.7 (170) give distances 70, 20 and 30, so
        // level 1.
        int best = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - ratio * 100) < Math.abs(ratios.get(best) - ratio * 100)) {
                best = i;
            }
        }
        setZoom(best);
    }

    void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
        camera.setZoomChangeListener(listener);
    }

    boolean isSmoothZoomSupported() {
        return camera.getParameters().isSmoothZoomSupported();
    }

    void setSmoothZoom(int index) {
        // Takes a zoom level index, not a ratio, and zooms there gradually.
        camera.startSmoothZoom(index);
    }

    void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        camera.setFaceDetectionListener(listener);
    }

    void startFaceDetection() {
        camera.startFaceDetection();
    }

    void stopFaceDetection() {
        camera.stopFaceDetection();
    }

    void setErrorCallback(Camera.ErrorCallback cb) {
        camera.setErrorCallback(cb);
    }

    void setChangeKind(int kind) {
        changeKind = kind;
    }

    void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    void setRecordingHint(boolean hint) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRecordingHint(hint);
        camera.setParameters(parameters);
    }

    /** value is in EV and is rounded to the nearest step the device offers. */
    void setExposureCompensation(float value) {
        Camera.Parameters parameters = camera.getParameters();
        // A step of 0 means the device offers no exposure compensation, so nothing is set.
        float step = parameters.getExposureCompensationStep();
        if (step > 0) {
            // Example: 1.0 EV with a step of 0.333 rounds to index 3, then is clamped to the
            // device's minimum and maximum indices.
            int index = Math.round(value / step);
            parameters.setExposureCompensation(Math.max(parameters.getMinExposureCompensation(),
                    Math.min(parameters.getMaxExposureCompensation(), index)));
            camera.setParameters(parameters);
        }
    }

    int getOrientation() {
        // Reads the orientation from the static camera info for this id, not from the open camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /** Capture extras come from a Camera2 device; this camera reports its state through its parameters. */
    Bundle getExtras() {
        return new Bundle();
    }

    List<Size> getPreviewSizes() {
        return toSizes(camera.getParameters().getSupportedPreviewSizes());
    }

    List<Size> getPictureSizes() {
        return toSizes(camera.getParameters().getSupportedPictureSizes());
    }

    void setPreviewSize(Size size) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size.getWidth(), size.getHeight());
        camera.setParameters(parameters);
    }

    void setPictureSize(Size size) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(size.getWidth(), size.getHeight());
        camera.setParameters(parameters);
    }

    /** Only a size the camera lists is set; drivers refuse parameters holding another. */
    void setVideoSize(Size size) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supported = parameters.getSupportedVideoSizes();
        // contains works because Camera.Size equality compares width and height. A null list means
        // the camera lists no separate video sizes, so nothing is set.
        if (supported != null && supported.contains(camera.new Size(size.getWidth(), size.getHeight()))) {
            parameters.set("video-size", size.getWidth() + "x" + size.getHeight());
            camera.setParameters(parameters);
        }
    }

    /** The listed thumbnail size nearest in ratio to size (the largest of that ratio) is set. */
    void setThumbnailSize(Size size) {
        Camera.Parameters parameters = camera.getParameters();
        // nearest returns null when there is no list or every entry has zero height; then nothing
        // is set.
        Camera.Size supported = nearest(parameters.getSupportedJpegThumbnailSizes(), size);
        if (supported != null) {
            parameters.setJpegThumbnailSize(supported.width, supported.height);
            camera.setParameters(parameters);
        }
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, Size size) {
        Camera.Size best = null;
        float ratio = (float) size.getWidth() / size.getHeight();
        if (sizes != null) {
            for (Camera.Size candidate : sizes) {
                // Entries with zero height are skipped so their ratio is never divided out.
                if (candidate.height == 0) {
                    continue;
                }
                float difference = Math.abs((float) candidate.width / candidate.height - ratio);
                float bestDifference = best == null ? Float.MAX_VALUE : Math.abs((float) best.width / best.height - ratio);
                // A candidate wins if its ratio is closer by more than 0.01, or if it is within
                // 0.01 of the best's distance and larger in area. The first usable candidate
                // always wins against MAX_VALUE. Example: for 4:3, 160x120 then 320x240 gives
                // 320x240, and a later 176x144 (ratio 1.22) loses.
                if (difference < bestDifference - 0.01f
                        || (difference < bestDifference + 0.01f && candidate.width * candidate.height > best.width * best.height)) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback picture) {
        // No raw callback is passed; only the shutter and the JPEG picture callbacks are used.
        camera.takePicture(shutter, null, picture);
    }

    /**
     * A null list from the camera becomes an empty list.
     */
    private static List<Size> toSizes(List<Camera.Size> sizes) {
        List<Size> result = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                result.add(new Size(size.width, size.height));
            }
        }
        return result;
    }
}
