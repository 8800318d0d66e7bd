/*
 * DialogFragment that builds an AlertDialog showing the message from its arguments above a
 * ProgressBar. startLoading later switches that bar into indeterminate mode, but only once the
 * dialog has been created.
 */
package com.fennomex.camera.lite.ad.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * A small modal "working" dialog with a spinner.
 */
public class AdLoadingDialog extends DialogFragment {
    private ProgressBar progressBar;

    public static AdLoadingDialog newInstance(String message, boolean cancelable) {
        AdLoadingDialog dialog = new AdLoadingDialog();
        Bundle args = new Bundle();
        // The message is kept in the arguments bundle, so onCreateDialog reads it from there
        // rather than from a field.
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(false);
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("message")).setView(progressBar).create();
    }

    public void startLoading() {
        // The bar is created only in onCreateDialog, so a call made before the dialog exists does
        // nothing.
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
    }
}
