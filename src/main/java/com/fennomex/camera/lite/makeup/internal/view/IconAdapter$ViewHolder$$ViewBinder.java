/*
 * Binds the four view fields of a regular ViewHolder. bind does each required lookup by resource
 * id in turn and casts where the field type needs it. unbind nulls the same four fields so the
 * holder drops its references to the views.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

public class IconAdapter$ViewHolder$$ViewBinder<T extends IconAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imgItemMakeup, "field 'imgItemMakeup'");
    target.imgItemMakeup = finder.castView(view, R.id.imgItemMakeup, "field 'imgItemMakeup'");
    view = (View) finder.findRequiredView(source, R.id.bgView, "field 'bgView'");
    // bgView is declared as a plain View, so this assignment needs no castView call.
    target.bgView = view;
    view = (View) finder.findRequiredView(source, R.id.download_view, "field 'icon_download'");
    target.icon_download = finder.castView(view, R.id.download_view, "field 'icon_download'");
    view = (View) finder.findRequiredView(source, R.id.tip_new_img, "field 'tipImgViewNew'");
    target.tipImgViewNew = finder.castView(view, R.id.tip_new_img, "field 'tipImgViewNew'");
  }

  @Override
  public void unbind(T target) {
    target.imgItemMakeup = null;
    target.bgView = null;
    target.icon_download = null;
    target.tipImgViewNew = null;
  }
}
