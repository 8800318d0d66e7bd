/*
 * Looks up six views of SelectablePhotoView by id and casts each to its field's type, except
 * selectionOverlay, which stays a plain View. No click listeners are bound. unbind nulls the same
 * six fields.
 */
package com.fennomex.camera.lite.gallery.view;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

/**
 * Binds the views of SelectablePhotoView. findRequiredView fails, naming the given field
 * description, when an id is missing from the layout.
 */
public class SelectablePhotoView$$ViewBinder<T extends com.fennomex.camera.lite.gallery.view.SelectablePhotoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A failure here stops binding, and every field after this lookup stays unset.
    view = finder.findRequiredView(source, R.id.imageThumb, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageThumb, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.promotion_desc, "field 'promotionDesc'");
    target.promotionDesc = finder.castView(view, R.id.promotion_desc, "field 'promotionDesc'");
    view = finder.findRequiredView(source, R.id.promotion_ad, "field 'promotionAdView'");
    target.promotionAdView = finder.castView(view, R.id.promotion_ad, "field 'promotionAdView'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.item_layout, "field 'itemLayout'");
    view = finder.findRequiredView(source, R.id.selection_overlay, "field 'selectionOverlay'");
    target.selectionOverlay = view;
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.checkBox = null;
    target.promotionDesc = null;
    target.promotionAdView = null;
    target.itemLayout = null;
    target.selectionOverlay = null;
  }
}
