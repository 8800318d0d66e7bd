/*
 * Wires an EditMakeupView to its layout. It looks up seven views into the target's fields and
 * attaches click handlers, so that imgMakeAuto, imgMakeAdjust, imgOk and imgClose call auto,
 * adjust, ok and imgClose. unbind clears the seven fields but leaves the click listeners on the
 * views. A required view missing from the layout makes findRequiredView fail with the quoted
 * description.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class EditMakeupView$$ViewBinder<T extends EditMakeupView>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.makeupView, "field 'makeupView'");
    target.makeupView = finder.castView(view, R.id.makeupView, "field 'makeupView'");
    view = finder.findRequiredView(source, R.id.makeupAdjustView, "field 'makeupAdjustView'");
    target.makeupAdjustView =
        finder.castView(view, R.id.makeupAdjustView, "field 'makeupAdjustView'");
    view = finder.findRequiredView(source, R.id.imgMakeAuto, "field 'imgMakeAuto' and method 'auto'");
    target.imgMakeAuto = finder.castView(view, R.id.imgMakeAuto, "field 'imgMakeAuto'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // re-enable step has run on the main thread. As a result, a quick double tap calls target.auto
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.auto();
      }
    });
    view = finder.findRequiredView(source, R.id.imgMakeAdjust,
        "field 'imgMakeAdjust' and method 'adjust'");
    target.imgMakeAdjust = finder.castView(view, R.id.imgMakeAdjust, "field 'imgMakeAdjust'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.adjust();
      }
    });
    view = finder.findRequiredView(source, R.id.imgUndo, "field 'imgUndo'");
    target.imgUndo = finder.castView(view, R.id.imgUndo, "field 'imgUndo'");
    view = finder.findRequiredView(source, R.id.imgRedo, "field 'imgRedo'");
    target.imgRedo = finder.castView(view, R.id.imgRedo, "field 'imgRedo'");
    view = finder.findRequiredView(source, R.id.rlBottomOpeate, "field 'rlBottomOpeate'");
    target.rlBottomOpeate =
        finder.castView(view, R.id.rlBottomOpeate, "field 'rlBottomOpeate'");
    // imgOk and imgClose are looked up only to attach listeners, because EditMakeupView keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.imgOk, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.imgClose, "method 'imgClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imgClose();
      }
    });
  }

  @Override public void unbind(T target) {
    target.makeupView = null;
    target.makeupAdjustView = null;
    target.imgMakeAuto = null;
    target.imgMakeAdjust = null;
    target.imgUndo = null;
    target.imgRedo = null;
    target.rlBottomOpeate = null;
  }
}
