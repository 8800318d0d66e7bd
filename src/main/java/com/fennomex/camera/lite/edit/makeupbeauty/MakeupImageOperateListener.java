package com.fennomex.camera.lite.edit.makeupbeauty;

import android.graphics.Bitmap;

/**
 * Hears how a beauty tool of the edit page ends: with its result, or cancelled.
 */
public interface MakeupImageOperateListener {
    void onMakeupDone(Bitmap bitmap);

    void onMakeupCancel();
}
