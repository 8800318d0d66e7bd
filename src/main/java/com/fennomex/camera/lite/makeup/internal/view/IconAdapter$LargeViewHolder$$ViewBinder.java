/*
 * Binds a LargeViewHolder to its row view. bind looks up the image view and the download indicator
 * by resource id, casts each one to its field's type and assigns it. unbind sets both fields back
 * to null.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

public class IconAdapter$LargeViewHolder$$ViewBinder<T extends IconAdapter.LargeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imgItemMakeup, "field 'imgItemMakeup'");
    target.imgItemMakeup = finder.castView(view, R.id.imgItemMakeup, "field 'imgItemMakeup'");
    // The field is icon_download but the id is download_view, so the quoted text names the field,
    // not the id.
    view = (View) finder.findRequiredView(source, R.id.download_view, "field 'icon_download'");
    target.icon_download = finder.castView(view, R.id.download_view, "field 'icon_download'");
  }

  @Override
  public void unbind(T target) {
    target.imgItemMakeup = null;
    target.icon_download = null;
  }
}
