package com.fennomex.camera.lite.makeup;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fennomex.camera.lite.makeup.internal.MakeupType;

import java.util.Map;

public interface MakeupView2 {
    void clearSelection();

    void selectTab(int index);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void applyMakeup(MakeupType itemType);

    void setFilter(String filterId, int opacity);

    void undo();

    String getCurrentTitle();

    void resetMakeup();

    Map<MakeupType, Integer> getMakeupIntensities();

    void hidePanel();

    void showPanel();

    MakeupType getCurrentItem();

    void saveMakeup();

    void cancelMakeup();

    Bitmap getBitmap();

    void restoreOriginal();

    void enableCompare();

    void disableCompare();

    void onPause();

    boolean isEdited();

    void refreshView();
}
