package com.fennomex.camera.lite.graffiti;

/**
 * Options of a drawing session.
 */
public class GraffitiParams {
    /**
     * Whether a stroke may start outside the photo.
     */
    public boolean mIsDrawableOutside;
}
