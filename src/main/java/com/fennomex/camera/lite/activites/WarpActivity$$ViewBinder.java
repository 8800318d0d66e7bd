/*
 * Assigns the layout's warpView to WarpActivity.warpView in bind and clears it in unbind. bind
 * throws if the id is missing or the view does not fit the field's type.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

/**
 * Binds the warp view by id.
 */
public class WarpActivity$$ViewBinder<T extends WarpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.warpView, "field 'warpView'");
    target.warpView = finder.castView(view, R.id.warpView, "field 'warpView'");
  }

  @Override public void unbind(T target) {
    target.warpView = null;
  }
}
