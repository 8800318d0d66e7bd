/*
 * Defines an edit menu entry with no view or editing behavior of its own: its lifecycle methods
 * are empty, and getContentView returns null. It supplies two icon and title pairs, and
 * putStatistics records which option is active through the inherited primaryOptionSelected flag.
 */
package com.fennomex.camera.lite.edit.instagram;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;

public final class InstagramEditPage extends BaseEditPage {
    @Override
    public final void createView(ViewGroup viewGroup) {

    }

    @Override
    public final void bindListener() {

    }

    @Override
    public final void onEnter(int position, Bitmap bitmap) {

    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final void onExit() {

    }

    @Override
    public final void onApply() {

    }

    @Override
    public final View getContentView() {
        return null;
    }

    @Override
    public final int getMenuId() {
        return 20;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_instagram_origin;
    }

    @Override
    public final int getTitleRes() {
        return R.string.makeup_origin;
    }

    /**
     * This alternate pair carries the instagram resources, while getIconRes and getTitleRes carry
     * the origin ones.
     */
    @Override
    public final int getAlternateIconRes() {
        return R.drawable.edit_instagram;
    }

    @Override
    public final int getAlternateTitleRes() {
        return R.string.edit_instagram;
    }

    @Override
    public final Bundle putStatistics(Bundle bundle) {
        // A true flag is logged as origin and a false one as instagram, so the key is always
        // written.
        if (primaryOptionSelected) {
            bundle.putString("instagram_mode_s", "origin");
        } else {
            bundle.putString("instagram_mode_s", "instagram");
        }


        return bundle;
    }
}
