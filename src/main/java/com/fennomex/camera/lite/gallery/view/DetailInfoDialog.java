/*
 * Shows an AlertDialog whose message is the given lines joined with newlines, and its OK button
 * only dismisses. closeListener is read at dismissal, not at show time, so it may be set after
 * show. It is called with a null view.
 */
package com.fennomex.camera.lite.gallery.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Shows a photo's details, one per line; closing it calls closeListener.
 */
public class DetailInfoDialog {
    public View.OnClickListener closeListener;
    private final Context context;
    private final List<String> lines;

    public DetailInfoDialog(Context context, List<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(TextUtils.join("\n", lines))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (closeListener != null) {
                            // Called with null because no view is involved. Any dismissal, whether
                            // by OK, back or an outside tap, reaches this call.
                            closeListener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
