package com.fennomex.camera.lite.edit.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * One entry of the edit menu, as the edit screen, its menu and its page container use it.
 */
public interface EditViewItem {
    int getMenuId();

    int getIconRes();

    int getTitleRes();

    int getAlternateIconRes();

    int getAlternateTitleRes();

    Bundle putStatistics(Bundle bundle);

    void setListener(EditItemListener listener);

    void setSquareMode(boolean square);

    boolean handleBack();

    void onPause();

    void show(ViewGroup container, Bitmap bitmap);

    void hide();
}
