package com.fennomex.camera.lite.edit.base;

import android.graphics.Bitmap;

/**
 * The edit screen's side of the edit pages: menu taps and the results of the pages.
 */
public interface EditItemListener {
    void onEditMenuClick(int menuId);

    void onEditCancel();

    void onEditBitmapReady(Bitmap bitmap);

    void onItemSelected(int menuItem);

    void onEditReset();
}
