/*
 * Declares the watermark entry of the edit menu as a BaseEditPage with menu id 16, a watermark
 * icon and a remove-watermark title. It has no content view, its lifecycle hooks do nothing, and
 * isEnabled returns false.
 */
package com.fennomex.camera.lite.edit.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;

public final class WatermarkMenuItem extends BaseEditPage {
    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_watermark;
    }

    @Override
    public final int getMenuId() {
        return 16;
    }

    @Override
    public final View getContentView() {
        return null;
    }

    @Override
    public final int getTitleRes() {
        return R.string.remove_watermark;
    }

    @Override
    public final void createView(ViewGroup container) {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onExit() {

    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void onEnter(int latestFilterItemId, Bitmap latestResult) {

    }

    @Override
    public final void onDestroy() {

    }
}
