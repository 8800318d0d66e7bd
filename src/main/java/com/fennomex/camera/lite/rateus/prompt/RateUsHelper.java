package com.fennomex.camera.lite.rateus.prompt;

import android.app.Dialog;

/**
 * Shows the app's dialogs without failing when the window is already gone.
 */
public final class RateUsHelper {
    private RateUsHelper() {
    }

    /**
     * Returns whether the dialog is showing.
     */
    public static boolean showDialog(Dialog dialog) {
        try {
            dialog.show();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
