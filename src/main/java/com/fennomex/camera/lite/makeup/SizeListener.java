/*
 * Seek-bar listener for the size slider. It stores progress / 100 in the static smoothness (50
 * gives 0.5), re-renders the presenter's source bitmap into the main view, then refreshes the
 * adjust preview.
 */
package com.fennomex.camera.lite.makeup;

import com.fennomex.camera.lite.makeup.internal.FaceMakeupRenderer;
import com.fennomex.camera.lite.makeup.internal.view.VerticalSeekBar;

final class SizeListener implements VerticalSeekBar.OnProgressListener {
    final MakeupPresenter presenter;

    SizeListener(MakeupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onProgress(int progress) {
        FaceMakeupRenderer faceMakeupRenderer = presenter.makeupProcessor;
        FaceMakeupRenderer.smoothness = progress / 100.0f;
        faceMakeupRenderer.renderToImageView(faceMakeupRenderer.sourceBitmap);
        presenter.refreshAdjustPreview();
    }
}
