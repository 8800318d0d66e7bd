package com.fennomex.camera.lite.blend;

import android.graphics.Bitmap;

/**
 * Host of the blend page's two steps (AdjustImageView, BlendView).
 */
public interface IOperateListener {
    void onResult(Bitmap bitmap);

    void onBackClicked();

    void onChooseBackground();
}
