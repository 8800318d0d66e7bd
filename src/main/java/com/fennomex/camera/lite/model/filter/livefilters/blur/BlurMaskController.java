package com.fennomex.camera.lite.model.filter.livefilters.blur;

import com.fennomex.camera.lite.gl.FilterGLRenderer;
import com.fennomex.camera.lite.model.AspectRatio;
import com.fennomex.camera.lite.model.filter.livefilters.view.BlurMaskView;

/**
 * Keeps the renderer's live blur on the sharp area the mask view shows.
 */
public class BlurMaskController implements Runnable {
    public final BlurMaskView maskView;
    private final FilterGLRenderer renderer;

    public BlurMaskController(BlurMaskView maskView, FilterGLRenderer renderer) {
        this.maskView = maskView;
        this.renderer = renderer;
        maskView.setListener(this);
    }

    /** A circle, or a level band when false. */
    public void setCircleMode(boolean circle) {
        maskView.show(circle);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        maskView.setAspectRatio(aspectRatio);
    }

    /** The mask moved: the renderer's texture runs from the bottom up. */
    @Override
    public void run() {
        renderer.setBlurMask(maskView.circle, maskView.centerX, 1 - maskView.centerY, maskView.radius);
    }
}
