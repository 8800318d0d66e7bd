/*
 * Finds the two paint buttons by id in the source and wires them to the target's paintMode and
 * paintEraser methods through debouncing click listeners.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class VerticalPaintBrushView$$ViewBinder<T extends VerticalPaintBrushView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the method
    // that needed the view.
    view = finder.findRequiredView(source, R.id.paint_hand, "method 'paintMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paintMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.paint_eraser, "method 'paintEraser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paintEraser(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
