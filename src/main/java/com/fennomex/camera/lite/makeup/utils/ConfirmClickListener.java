/*
 * Click handler for a confirm control: it closes the popup held by the given MakeupDialogs if that
 * popup is showing, then calls onConfirm on the listener when one was given.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    final MakeupDialogs dialogs;
    final MakeupDialogs.MakeupDialogListener listener;

    public ConfirmClickListener(MakeupDialogs makeupDialogs, MakeupDialogs.MakeupDialogListener makeupDialogListener) {
        this.dialogs = makeupDialogs;
        this.listener = makeupDialogListener;
    }

    @Override
    public void onClick(View v) {
        // The popup closes first and the callback runs second; a null popup is skipped, and a null
        // listener still lets the popup close.
        if (dialogs.popup != null && dialogs.popup.isShowing()) {
            dialogs.popup.dismiss();
        }
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
