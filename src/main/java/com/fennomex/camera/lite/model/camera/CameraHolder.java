package com.fennomex.camera.lite.model.camera;

import com.fennomex.camera.lite.model.Size;
import com.fennomex.camera.lite.model.crop.CropType;

import java.util.ArrayList;
import java.util.List;

/**
 * What the open camera can do, learnt once per opening from CameraManager2's device.
 */
public final class CameraHolder {
    private static final CameraHolder instance = new CameraHolder();
    private List<CropType> cropTypes;

    public static CameraHolder getInstance() {
        return instance;
    }

    /** Forgets the camera; the next query asks the one open then. */
    public synchronized void release() {
        cropTypes = null;
    }

    /**
     * The capture crops the open camera has picture sizes for: 4:3 (and 1:1, cut from it) and
     * 16:9. Null when no camera is open.
     */
    public synchronized List<CropType> getSupportedCropTypes() {
        CameraManager2.CameraProxy proxy = CameraManager2.getInstance().proxy;
        if (cropTypes == null && proxy != null) {
            List<Size> sizes = proxy.getPictureSizes();
            if (sizes == null) {
                return null;
            }
            cropTypes = new ArrayList<>();
            if (hasRatio(sizes, 4, 3)) {
                cropTypes.add(CropType.CROP_TYPE_4_3);
                cropTypes.add(CropType.CROP_TYPE_1_1);
            }
            if (hasRatio(sizes, 16, 9)) {
                cropTypes.add(CropType.CROP_TYPE_16_9);
            }
        }
        return cropTypes;
    }

    private static boolean hasRatio(List<Size> sizes, int x, int y) {
        for (Size size : sizes) {
            if (Math.abs((float) size.getWidth() / size.getHeight() - (float) x / y) < 0.02f) {
                return true;
            }
        }
        return false;
    }
}
