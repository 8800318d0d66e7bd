/*
 * Wraps a plain Dialog built from a layout with a tip text, an action button, a cancel button and
 * a spinner, and forwards their clicks to the listener. The caller drives the state. showLoading
 * sets a loading flag and disables the action. hideLoading clears the flag and hides the spinner,
 * and reset also re-enables the action. The loading flag decides what a system cancel reports: a
 * failure while loading, a cancel otherwise.
 */
package com.fennomex.camera.lite.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.globalprop.GlobalProp;

/**
 * Asks to unlock a locked pack by watching a rewarded video. The action asks the listener for the
 * reward and shows a spinner until hideLoading; cancel, or back while the video loads, ends the
 * unlock.
 */
public class UnlockDialog {

    public interface UnlockListener {
        void onRewardRequested();

        void onUnlockSucceeded();

        void onUnlockCancelled();

        void onUnlockFailed();
    }

    /**
     * The field is public and read on every click, so it can be replaced or cleared after
     * construction. Every use checks it for null.
     */
    public UnlockListener listener;
    /**
     * Public so callers can set the tip text and the action's label directly.
     */
    public TextView tipView;
    public TextView actionView;
    private final Dialog dialog;
    private final ProgressBar loadingView;
    private GlobalProp globalProp;
    private boolean loading;

    public UnlockDialog(Context context, UnlockListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_unlock);
        tipView = (TextView) dialog.findViewById(R.id.unlock_tip);
        actionView = (TextView) dialog.findViewById(R.id.unlock_action);
        loadingView = (ProgressBar) dialog.findViewById(R.id.unlock_loading);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnlockDialog.this.listener != null) {
                    // This only notifies the listener. The dialog neither starts loading nor
                    // dismisses itself here, so the listener decides what follows.
                    UnlockDialog.this.listener.onRewardRequested();
                }
            }
        });
        dialog.findViewById(R.id.unlock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button reports a cancel but leaves the dialog open, so dismissing it
                // is up to the caller.
                if (UnlockDialog.this.listener != null) {
                    UnlockDialog.this.listener.onUnlockCancelled();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (UnlockDialog.this.listener == null) {
                    return;
                }
                // A cancel while loading is reported as a failed unlock rather than as a user
                // cancel.
                if (loading) {
                    UnlockDialog.this.listener.onUnlockFailed();
                } else {
                    UnlockDialog.this.listener.onUnlockCancelled();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setGlobalProp(GlobalProp prop) {
        globalProp = prop;
    }

    public void showLoading() {
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // The action stays disabled after hideLoading, and only reset enables it again.
        actionView.setEnabled(false);
    }

    public void hideLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Back to the first look, so the user can ask again. */
    public void reset() {
        hideLoading();
        actionView.setEnabled(true);
    }

    public void dismiss() {
        // When the dialog is not showing, dismiss does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
