/*
 * Binds and unbinds the holder's imgView. bind looks up R.id.imgView in source and fails if the
 * view is absent; unbind sets the field back to null.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

public class ColorAdapter$IconViewHolder$$ViewBinder<T extends ColorAdapter.IconViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgView, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.imgView, "field 'imgView'");
  }

  @Override
  public void unbind(T target) {
    target.imgView = null;
  }
}
