/*
 * Fits the adjust view's photo to its image view, but only while the image view's base scale is
 * still zero. It computes the base scale, then builds a display matrix that shifts by the stored
 * translation and scales about the view centre. It runs the scale and translation checks before
 * applying the matrix. If the computed scale is still zero, nothing changes, so the runnable can
 * simply be run again later.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.graphics.Matrix;

final class MakeupAdjustView$ZoomFixRunnable implements Runnable {
    final MakeupAdjustView adjustView;

    MakeupAdjustView$ZoomFixRunnable(MakeupAdjustView adjustView) {
        this.adjustView = adjustView;
    }

    public final void run() {
        ZoomAdjustImageView imageView = this.adjustView.imgShow;
        if (imageView.baseScale == 0.0F) {
            imageView.computeBaseScale();
            if (imageView.baseScale != 0.0F) {
                imageView.displayMatrix = new Matrix();
                imageView.displayMatrix.postTranslate(imageView.translateX, imageView.translateY);
                imageView.displayMatrix.postScale(imageView.baseScale, imageView.baseScale, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                imageView.checkScale();
                imageView.checkTranslation();
                imageView.setImageMatrix(imageView.displayMatrix);
            }
        }

    }
}
