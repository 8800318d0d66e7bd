package com.fennomex.camera.lite.util;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;

import com.fennomex.camera.lite.model.AspectRatio;
import com.fennomex.camera.lite.model.Size;

import java.util.List;

/**
 * Static helpers over the device's cameras. The rotations are those of the camera last chosen by
 * {@link #getCameraId}, and the preview sizes those last handed to {@link #choosePictureSize}.
 */
public final class CameraHardware {
    private static int cameraId = 0;
    private static List<Size> previewSizes;

    private CameraHardware() {
    }

    /** Whether any camera faces the user; info is filled with each camera's info in turn. */
    public static boolean hasFrontCamera(Camera.CameraInfo info) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    /** The first camera facing the user (front) or away from them; 0 when there is none such. */
    public static int getCameraId(Camera.CameraInfo info, boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /** The turn a JPEG needs to stand upright when the device is held at orientation degrees. */
    public static int getJpegRotation(int orientation) {
        Camera.CameraInfo info = cameraInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - orientation + 360) % 360;
        }
        return (info.orientation + orientation) % 360;
    }

    /** A window's Surface.ROTATION_* as degrees. */
    public static int getDisplayRotation(int windowRotation) {
        switch (windowRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The display orientation that shows the camera's preview upright at this display rotation. */
    public static int getDisplayOrientation(int degrees) {
        Camera.CameraInfo info = cameraInfo();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Maps the driver's focus coordinates (-1000..1000) to the view's pixels. */
    public static void prepareMatrix(Matrix matrix, boolean front, int displayOrientation, int width, int height) {
        matrix.setScale(front ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
    }

    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.contains(value);
    }

    /**
     * The largest picture size of the ratio, or the largest one when none has it. The preview sizes
     * are kept for {@link #choosePreviewSize}.
     */
    public static Size choosePictureSize(List<Size> previewSizes, List<Size> pictureSizes, AspectRatio ratio) {
        CameraHardware.previewSizes = previewSizes;
        return largest(pictureSizes, (float) ratio.getX() / ratio.getY(), Integer.MAX_VALUE);
    }

    /**
     * The largest preview size of the ratio (long side over short side) whose long side fits the
     * screen's; without the camera's sizes, the screen's own size cut to the ratio.
     */
    public static Size choosePreviewSize(Size screen, float ratio) {
        int longSide = Math.max(screen.getWidth(), screen.getHeight());
        Size size = largest(previewSizes, ratio, longSide);
        return size != null ? size : chooseOptimalSize(screen, ratio);
    }

    /** The screen's short side with the long side of the ratio, landscape like camera sizes. */
    public static Size chooseOptimalSize(Size screen, float ratio) {
        int shortSide = Math.min(screen.getWidth(), screen.getHeight());
        return new Size(Math.round(shortSide * ratio), shortSide);
    }

    private static Size largest(List<Size> sizes, float ratio, int maxLongSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Size best = null;
        Size bestAny = null;
        for (Size size : sizes) {
            int longSide = Math.max(size.getWidth(), size.getHeight());
            int shortSide = Math.min(size.getWidth(), size.getHeight());
            if (longSide > maxLongSide) {
                continue;
            }
            if (bestAny == null || area(size) > area(bestAny)) {
                bestAny = size;
            }
            if (Math.abs((float) longSide / shortSide - ratio) < 0.02f && (best == null || area(size) > area(best))) {
                best = size;
            }
        }
        return best != null ? best : bestAny;
    }

    private static long area(Size size) {
        return (long) size.getWidth() * size.getHeight();
    }

    private static Camera.CameraInfo cameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(cameraId, info);
        }
        return info;
    }
}
