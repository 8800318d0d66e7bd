/*
 * ButterKnife calls bind with a finder and a source to fill seven view fields of a CameraView1
 * from layout ids. unbind clears those same fields so the target no longer holds the views.
 */
package com.fennomex.camera.lite.views.camerapreview;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

/**
 * Binds the views and clicks declared by the annotations in CameraView1. findRequiredView throws if an
 * id is missing from the layout.
 */
public class CameraView1$$ViewBinder<T extends CameraView1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line finds the view by id and then casts it to the field's declared type. The quoted
    // string names the field in any error the finder raises.
    target.mGLView = finder.castView(finder.findRequiredView(source, R.id.gl_surface_view, "field 'mGLView'"), R.id.gl_surface_view, "field 'mGLView'");
    target.mBlurMaskView = finder.castView(finder.findRequiredView(source, R.id.blur_mask_render, "field 'mBlurMaskView'"), R.id.blur_mask_render, "field 'mBlurMaskView'");
    target.mCameraRenderer = finder.castView(finder.findRequiredView(source, R.id.cameraRenderer, "field 'mCameraRenderer'"), R.id.cameraRenderer, "field 'mCameraRenderer'");
    target.mFilterRenderer = finder.castView(finder.findRequiredView(source, R.id.filterRenderer, "field 'mFilterRenderer'"), R.id.filterRenderer, "field 'mFilterRenderer'");
    target.mZoomRenderer = finder.castView(finder.findRequiredView(source, R.id.zoomRenderer, "field 'mZoomRenderer'"), R.id.zoomRenderer, "field 'mZoomRenderer'");
    target.focusRing = finder.castView(finder.findRequiredView(source, R.id.focus_ring, "field 'focusRing'"), R.id.focus_ring, "field 'focusRing'");
    target.makeupOverlayView = finder.castView(finder.findRequiredView(source, R.id.makeupOverlayView, "field 'makeupOverlayView'"), R.id.makeupOverlayView, "field 'makeupOverlayView'");
  }

  @Override
  public void unbind(T target) {
    // This nulls exactly the fields that bind filled, so after unbinding the target keeps no
    // references to the layout's views.
    target.mGLView = null;
    target.mBlurMaskView = null;
    target.mCameraRenderer = null;
    target.mFilterRenderer = null;
    target.mZoomRenderer = null;
    target.focusRing = null;
    target.makeupOverlayView = null;
  }
}
