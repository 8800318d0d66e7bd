/*
 * Click handler for a retry control: it closes the popup of the given MakeupDialogs if that popup
 * is showing, then calls onRetry on the listener when one exists.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    final MakeupDialogs dialogs;
    final MakeupDialogs.MakeupDialogListener listener;

    public RetryClickListener(MakeupDialogs makeupDialogs, MakeupDialogs.MakeupDialogListener makeupDialogListener) {
        this.dialogs = makeupDialogs;
        this.listener = makeupDialogListener;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before onRetry runs; a null popup is skipped, and a null listener
        // still lets the popup close.
        if (dialogs.popup != null && dialogs.popup.isShowing()) {
            dialogs.popup.dismiss();
        }
        if (listener != null) {
            listener.onRetry();
        }
    }
}
