/*
 * Seek-bar listener for the alpha slider. It turns the 0..100 progress into a 0..255 intensity for
 * the presenter's current makeup type and stores it in the static intensities map. It then
 * re-renders the main image and refreshes the adjust preview.
 */
package com.fennomex.camera.lite.makeup;

import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.internal.view.VerticalSeekBar;

final class AlphaListener implements VerticalSeekBar.OnProgressListener {
    final MakeupPresenter presenter;

    AlphaListener(MakeupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onProgress(int value) {
        FaceMakeupRenderer faceMakeupRenderer = presenter.makeupProcessor;
        MakeupType currentItem = presenter.makeupType;
        if (FaceMakeupRenderer.intensities == null) {
            faceMakeupRenderer.initDefaults();
        }
        if (FaceMakeupRenderer.intensities != null) {
            // Map the 0..100 seek bar progress onto a 0..255 alpha value
            int intensity = (int) ((value / 100.0f) * 255.0f + 0.5d);
            // Rounding example: progress 40 gives 0.4 * 255 + 0.5 = 102.5, which truncates to 102.
            // The clamps only matter for progress outside 0..100.
            if (intensity > 255) {
                intensity = 255;
            }
            if (intensity < 0) {
                intensity = 0;
            }
            if (currentItem.code.equals(MakeupType.AUTO.code)) {
                FaceMakeupRenderer.setAllIntensities(intensity);
            }
            FaceMakeupRenderer.intensities.put(currentItem, intensity);
            faceMakeupRenderer.renderToImageView(faceMakeupRenderer.sourceBitmap);
        }
        presenter.refreshAdjustPreview();
    }
}
