/*
 * show sets the context, builds and wires the view, keeps the photo and a mutable copy, makes the
 * view visible and only then calls onEnter; hide calls onExit before hiding the view. The
 * ready-made listeners turn page results and close or save taps into calls on the EditItemListener
 * given through setListener, which must be set before any of them fires.
 */
package com.fennomex.camera.lite.edit.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.util.ToastUtils;

/**
 * Base of every edit page. The container calls show and hide; a page builds its view in
 * createView, takes the photo in onEnter, reports its result through resultListener (or
 * editListener) and is left through onExit.
 */
public abstract class BaseEditPage implements EditViewItem {

    public interface ResultListener {
        void onResult(Bitmap bitmap);
    }

    public interface EditListener extends EditMenuListener {
        void onEditApplied(Bitmap bitmap);

        void onEditReverted();
    }

    public Context context;
    public Bitmap currentBitmap;
    /**
     * A mutable copy of the photo the page was entered with, for pages that draw on it.
     */
    public Bitmap sourceBitmap;
    /**
     * Cleared by setSquareMode(true) and set by setSquareMode(false).
     */
    public boolean primaryOptionSelected = true;
    public EditItemListener listener;

    public final ResultListener resultListener = new ResultListener() {
        @Override
        public void onResult(Bitmap bitmap) {
            listener.onEditBitmapReady(bitmap);
        }
    };

    public final EditListener editListener = new EditListener() {
        @Override
        public void onClose() {
            listener.onEditCancel();
        }

        @Override
        public void onSave() {
            // Saving runs the page's own onApply, which a page overrides to report its result.
            onApply();
        }

        @Override
        public void onEditApplied(Bitmap bitmap) {
            listener.onEditBitmapReady(bitmap);
        }

        @Override
        public void onEditReverted() {
            listener.onEditCancel();
        }
    };

    /**
     * The same object as editListener, under the name the control bars take.
     */
    public final EditMenuListener level2Listener = editListener;

    public void createView(ViewGroup container) {
    }

    public void bindListener() {
    }

    public void onEnter(int menuId, Bitmap bitmap) {
    }

    public void onApply() {
    }

    public void onExit() {
    }

    public View getContentView() {
        return null;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean isEnabled() {
        return true;
    }

    public void onEditFailed() {
        // Default failure handling is only a toast; the page stays as it is.
        ToastUtils.show(context, R.string.delete_fail);
    }

    @Override
    public int getAlternateIconRes() {
        return getIconRes();
    }

    @Override
    public int getAlternateTitleRes() {
        return getTitleRes();
    }

    @Override
    public Bundle putStatistics(Bundle bundle) {
        return bundle;
    }

    @Override
    public void setListener(EditItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSquareMode(boolean square) {
        primaryOptionSelected = !square;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void show(ViewGroup container, Bitmap bitmap) {
        // Set first, since createView and bindListener in subclasses read it.
        context = container.getContext();
        createView(container);
        bindListener();
        currentBitmap = bitmap;
        // An immutable photo is copied as ARGB_8888 so pages can draw on sourceBitmap without
        // touching currentBitmap; a mutable one is shared.
        sourceBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        View view = getContentView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Called last, so onEnter finds the view built, wired and visible.
        onEnter(getMenuId(), bitmap);
    }

    @Override
    public void hide() {
        // onExit runs while the page's view is still visible.
        onExit();
        View view = getContentView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
