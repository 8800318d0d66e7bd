/*
 * Declares the operations a makeup editing screen offers: tab and item selection, applying makeup
 * and filters, undo and point-move undo/redo, switching between original and result, saving, and
 * reading the current bitmap and the intensity set for each makeup type.
 */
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

    void setFilter(String filterId, int position);

    void undo();

    String saveResult();

    void finishMakeup();

    Map<MakeupType, Integer> getMakeupIntensities();

    void openDecoder();

    void toggleAdjust();

    MakeupType getCurrentItem();

    void showOriginal();

    void showResult();

    Bitmap getBitmap();

    void restoreOriginal();

    void enableCompare();

    void redoPointMove();

    void undoPointMove();

    boolean dismissTipPopup();

    void playSparkles();
}
