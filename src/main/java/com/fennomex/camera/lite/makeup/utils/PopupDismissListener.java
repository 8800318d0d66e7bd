/*
 * Dismiss listener for a PopupWindow. When that popup closes, it calls onDismissed on the listener
 * if one was given; the stored MakeupDialogs is never read.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MakeupDialogs dialogs;
    final MakeupDialogs.MakeupDialogListener listener;

    public PopupDismissListener(MakeupDialogs makeupDialogs, MakeupDialogs.MakeupDialogListener makeupDialogListener) {
        this.dialogs = makeupDialogs;
        this.listener = makeupDialogListener;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
