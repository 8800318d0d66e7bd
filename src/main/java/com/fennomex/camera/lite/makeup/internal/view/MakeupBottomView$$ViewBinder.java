/*
 * Binds the child views of a MakeupBottomView to its fields. bind looks up each id in source
 * through the finder, casts the view to the field's type and stores it, and attaches a debounced
 * click handler that forwards retake taps to reTake. unbind clears the same nine fields.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class MakeupBottomView$$ViewBinder<T extends MakeupBottomView> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in field order. A missing id makes findRequiredView throw, and the message
   * names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvResIcon, "field 'rvResIcon'");
    target.rvResIcon = finder.castView(view, R.id.rvResIcon, "field 'rvResIcon'");
    view = finder.findRequiredView(source, R.id.rvOperate, "field 'rvOperate'");
    target.rvOperate = finder.castView(view, R.id.rvOperate, "field 'rvOperate'");
    view = finder.findRequiredView(source, R.id.colorRvView, "field 'colorRvView'");
    target.colorRvView = finder.castView(view, R.id.colorRvView, "field 'colorRvView'");
    view = finder.findRequiredView(source, R.id.btnReTake, "field 'btnReTake' and method 'reTake'");
    target.btnReTake = finder.castView(view, R.id.btnReTake, "field 'btnReTake'");
    // The listener goes on the looked-up view itself. DebouncingOnClickListener drops a click that
    // follows another too closely, so a quick double tap reaches reTake once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.reTake(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.imgSave, "field 'imgSave'");
    target.imgSave = finder.castView(view, R.id.imgSave, "field 'imgSave'");
    view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tvSave, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rlBottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.viewLine1, "field 'viewLine1'");
    // viewLine1 and viewLine2 are plain View fields, so no cast is needed.
    target.viewLine1 = view;
    view = finder.findRequiredView(source, R.id.viewLine2, "field 'viewLine2'");
    target.viewLine2 = view;
  }

  /**
   * Only the fields are cleared; the retake listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.rvResIcon = null;
    target.rvOperate = null;
    target.colorRvView = null;
    target.btnReTake = null;
    target.imgSave = null;
    target.tvSave = null;
    target.rlBottom = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
  }
}
