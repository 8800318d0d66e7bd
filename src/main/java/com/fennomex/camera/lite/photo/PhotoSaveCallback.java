package com.fennomex.camera.lite.photo;

import android.app.Activity;

import com.fennomex.camera.lite.pip.internal.PipBean;

/**
 * Hands a saved photo to the screen that took it, on the main thread.
 */
public class PhotoSaveCallback {
    /** A screen that shows the photos it took. */
    public interface PictureSavedListener {
        void onPictureSaved(String path, int width, int height);
    }

    public final Activity activity;
    /** The PIP frame chosen when the photo was taken, if any. */
    public final PipBean pipBean;
    /** The device's orientation when the photo was taken, in degrees. */
    public final int orientation;
    public int fromType = -1;

    public PhotoSaveCallback(Activity activity, PipBean pipBean, int orientation) {
        this.activity = activity;
        this.pipBean = pipBean;
        this.orientation = orientation;
    }

    public void onPhotoSaved(String path, int width, int height) {
        if (activity instanceof PictureSavedListener && !activity.isFinishing()) {
            ((PictureSavedListener) activity).onPictureSaved(path, width, height);
        }
    }
}
