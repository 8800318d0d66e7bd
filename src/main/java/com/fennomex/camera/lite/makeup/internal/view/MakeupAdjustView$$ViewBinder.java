/*
 * Connects a MakeupAdjustView to its layout. bind looks up each child by resource id and stores it
 * in the matching field. It also attaches click listeners that forward to drawBackPoints,
 * drawGoPoints, savePoints and cancel. Every lookup is required, so a layout missing any of these
 * ids fails during binding rather than later. unbind clears the same seven fields so the view
 * objects are no longer held once the target is torn down.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class MakeupAdjustView$$ViewBinder<T extends MakeupAdjustView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in the error message raised when the id is absent
        // from the source.
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.imgShow, "field 'imgShow'");
        target.imgShow = finder.castView(view, R.id.imgShow, "field 'imgShow'");
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'drawBackPoints'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBackPoints();
            }
        });
        view = finder.findRequiredView(source, R.id.imgGo, "field 'imgGo' and method 'drawGoPoints'");
        target.imgGo = finder.castView(view, R.id.imgGo, "field 'imgGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawGoPoints();
            }
        });
        view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'savePoints'");
        target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.savePoints();
            }
        });
        view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'cancel'");
        target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
        // rlBottom is declared as a plain View, so the found view is stored without a cast.
        target.rlBottom = view;
    }

    @Override
    public void unbind(T target) {
        target.rootView = null;
        target.imgShow = null;
        target.imgBack = null;
        target.imgGo = null;
        target.btnSave = null;
        target.btnCancel = null;
        target.rlBottom = null;
    }
}
