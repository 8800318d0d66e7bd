/*
 * Finds the views with ids colorView and tip_new_img in the source and stores them, cast, in a
 * ColorAdapter.ViewHolder's colorView and tipImgViewNew fields. unbind clears both fields. If
 * either view is missing, findRequiredView fails and its message names the quoted field.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

public class ColorAdapter$ViewHolder$$ViewBinder<T extends ColorAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.colorView, "field 'colorView'");
    target.colorView = finder.castView(view, R.id.colorView, "field 'colorView'");
    view = finder.findRequiredView(source, R.id.tip_new_img, "field 'tipImgViewNew'");
    target.tipImgViewNew = finder.castView(view, R.id.tip_new_img, "field 'tipImgViewNew'");
  }

  @Override public void unbind(T target) {
    target.colorView = null;
    target.tipImgViewNew = null;
  }
}
