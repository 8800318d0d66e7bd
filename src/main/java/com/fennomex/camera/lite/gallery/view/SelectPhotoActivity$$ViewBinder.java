/*
 * Connects SelectPhotoActivity's view fields to the views in its layout and releases them again.
 * bind looks up each required view by id and stores it in the matching field, casting it where the
 * field has a narrower type than View. The spinner view also gets a click handler that calls
 * onSpinnerClick. unbind sets the same six fields back to null.
 */
package com.fennomex.camera.lite.gallery.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class SelectPhotoActivity$$ViewBinder<T extends com.fennomex.camera.lite.gallery.view.SelectPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is missing from the layout,
    // so each of these six views must exist in it.
    view = finder.findRequiredView(source, R.id.selection_list_view, "field 'mSelectionListView'");
    target.mSelectionListView = finder.castView(view, R.id.selection_list_view, "field 'mSelectionListView'");
    view = finder.findRequiredView(source, R.id.no_photo_gallery_layout, "field 'mNo_photo_layout'");
    target.mNo_photo_layout = view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner' and method 'onSpinnerClick'");
    target.mSpinner = finder.castView(view, R.id.spinner, "field 'mSpinner'");
    // DebouncingOnClickListener ignores taps that arrive too close together, so a burst of presses
    // opens the folder popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSpinnerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.spinner_layout, "field 'mSpinner_yaout'");
    target.mSpinner_yaout = view;
    view = finder.findRequiredView(source, R.id.select_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.select_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.done, "field 'mDone'");
    target.mDone = finder.castView(view, R.id.done, "field 'mDone'");
  }

  @Override public void unbind(T target) {
    target.mSelectionListView = null;
    target.mNo_photo_layout = null;
    target.mSpinner = null;
    target.mSpinner_yaout = null;
    target.mToolbar = null;
    target.mDone = null;
  }
}
