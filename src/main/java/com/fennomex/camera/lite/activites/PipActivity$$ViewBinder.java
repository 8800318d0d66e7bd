/*
 * Wires PipActivity to its inflated layout. bind assigns three views to the activity's fields and
 * attaches click handlers that call onBack, reTake and save. unbind clears those fields again.
 * bind must run after the layout is set, because findRequiredView throws when an id is absent.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

/**
 * Binds the views and clicks declared by the annotations in PipActivity. findRequiredView throws if an
 * id is missing from the layout.
 */
public class PipActivity$$ViewBinder<T extends PipActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_back, "method 'onBack'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    // castView casts the view to the field's declared type. It fails with the given description
    // when the view in the layout has a different type.
    target.pipPhotoView = finder.castView(finder.findRequiredView(source, R.id.pipPhotoView, "field 'pipPhotoView'"), R.id.pipPhotoView, "field 'pipPhotoView'");
    target.pipScrollView = finder.castView(finder.findRequiredView(source, R.id.pip_scroll_view, "field 'pipScrollView'"), R.id.pip_scroll_view, "field 'pipScrollView'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.titlebar_text, "field 'titleView'"), R.id.titlebar_text, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.re_take, "method 'reTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reTake();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three view fields are cleared here; the click listeners set in bind stay attached
    // to their views.
    target.pipPhotoView = null;
    target.pipScrollView = null;
    target.titleView = null;
  }
}
