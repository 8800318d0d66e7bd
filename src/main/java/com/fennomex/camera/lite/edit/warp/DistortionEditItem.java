/*
 * Hosts the finger-warp editor as one page of the photo editor. createView inflates WarpEditView
 * once into the container, bindListener makes this page its listener, and onEnter loads the page's
 * currentBitmap into it. The view's OK button calls onSave, which applies: the warped result
 * replaces currentBitmap and goes to editListener. The view's close button goes straight to
 * editListener.onClose. createView must run before bindListener and onEnter, since both use
 * warpView.
 */
package com.fennomex.camera.lite.edit.warp;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;

/**
 * Distortion page: the photo is warped with the finger in the warp view; apply hands the warped
 * photo on at its own size.
 */
public final class DistortionEditItem extends BaseEditPage implements WarpEditView.WarpListener {
    private WarpEditView warpView;

    @Override
    public final void createView(ViewGroup container) {
        // The null check keeps a second createView call from inflating and adding another copy of
        // the view.
        if (warpView == null) {
            warpView = (WarpEditView) LayoutInflater.from(context).inflate(R.layout.activity_warp, container, false);
            container.addView(warpView);
        }
    }

    @Override
    public final void bindListener() {
        warpView.setListener(this);
    }

    @Override
    public final void onEnter(int menuId, Bitmap bitmap) {
        warpView.setBitmap(currentBitmap);
    }

    @Override
    public final void onSave() {
        onApply();
    }

    @Override
    public final void onClose() {
        editListener.onClose();
    }

    @Override
    public final void onApply() {
        currentBitmap = warpView.getResultBitmap();
        editListener.onEditApplied(currentBitmap);
    }

    @Override
    public final View getContentView() {
        return warpView;
    }

    @Override
    public final int getMenuId() {
        return 17;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_distortion;
    }

    @Override
    public final int getTitleRes() {
        return R.string.edit_distortion;
    }
}
