/*
 * Shows an AlertDialog holding a single-line EditText. OK hands the typed text over unchanged, and
 * Cancel only closes. Nothing here trims the name or checks it for being empty or already in use.
 */
package com.fennomex.camera.lite.gallery.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks for a new file name and hands it to the listener when confirmed.
 */
public class RenameDialog {

    public interface RenameListener {
        void onRename(String newName);
    }

    private final Activity activity;
    private final RenameListener listener;
    private final String title;

    public RenameDialog(Activity activity, RenameListener listener, String title) {
        this.activity = activity;
        this.listener = listener;
        this.title = title;
    }

    public void show() {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when OK is tapped, so the listener gets what was typed
                        // last. Cancel, back or an outside tap never calls the listener.
                        listener.onRename(input.getText().toString());
                    }
                })
                .show();
    }
}
