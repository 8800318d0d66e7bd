/*
 * Wires the views and click handlers that BeautyEditManager declares. bind looks up four required
 * views by id and stores them in the target's fields, then routes taps on the close and confirm
 * buttons to close() and saveOk(). unbind clears only the four view fields.
 */
package com.fennomex.camera.lite.edit.makeupbeauty;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

@SuppressWarnings("AnonymousInnerClassMayBeStatic")
public class BeautyEditManager$$ViewBinder<T extends BeautyEditManager> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method if the id is missing
   * from source. Each view is found first and then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottomView, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.imgView, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.imgView, "field 'imgView'");
    view = finder.findRequiredView(source, R.id.makeBeautyOpreateView, "field 'makeBeautyOpreateView'");
    target.makeBeautyOpreateView = finder.castView(view, R.id.makeBeautyOpreateView, "field 'makeBeautyOpreateView'");
    view = finder.findRequiredView(source, R.id.editMakeupView, "field 'editMakeupView'");
    target.editMakeupView = finder.castView(view, R.id.editMakeupView, "field 'editMakeupView'");
    view = finder.findRequiredView(source, R.id.imgClose, "method 'close'");
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick double
    // tap calls close() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.imgOk, "method 'saveOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveOk();
      }
    });
  }

  /**
   * Only the fields are nulled. The two click listeners stay on their views, and they still point
   * at target.
   */
  @Override public void unbind(T target) {
    target.bottomView = null;
    target.imgView = null;
    target.makeBeautyOpreateView = null;
    target.editMakeupView = null;
  }
}
