/*
 * A dialog fragment whose texts and id travel in its arguments bundle, so they survive the
 * fragment being recreated. The listener is a plain field and does not survive, so it must be set
 * again on a new instance. onCreateDialog reads the bundle, wires the positive button to
 * onDialogButtonClick and wires the negative button to onDialogCancel. newLoginDialog builds a
 * preset whose positive button opens the login screen.
 */
package com.fennomex.camera.lite.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.fennomex.camera.lite.R;

import org.njord.account.core.util.ActivityStarter;
import org.njord.account.ui.view.LoginActivity;

/**
 * Title, message and up to two buttons. Either button reports the id given to newInstance to the
 * listener; a null negative text leaves that button out.
 */
public class ConfirmDialog extends DialogFragment {

    public interface ConfirmDialogListener {
        /**
         * The empty default bodies let a listener handle only the button it cares about.
         */
        default void onDialogButtonClick(int id) {
        }

        default void onDialogCancel(int id) {
        }
    }

    public ConfirmDialogListener listener;

    public static ConfirmDialog newInstance(String title, String message, int id, String negative,
                                            String positive, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("id", id);
        args.putString("negative", negative);
        args.putString("positive", positive);
        dialog.setArguments(args);
        // Set on the fragment, which applies it to the dialog it shows; false also blocks back
        // presses and outside taps.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Final so the click handlers can use it; the same id goes to both callbacks.
        final int id = args.getInt("id");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogButtonClick(id);
                        }
                    }
                });
        // The second button is added only when the negative text is non-null.
        if (args.getString("negative") != null) {
            builder.setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // The negative button calls onDialogCancel and not onDialogButtonClick, so
                        // a listener tells the two buttons apart by which method is called.
                        listener.onDialogCancel(id);
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * Asks to sign in; the positive button opens the account login, as the store's avatar does.
     */
    public static ConfirmDialog newLoginDialog(final Context context) {
        // Uses id 0 and is cancelable, with every text taken from the app's string resources.
        ConfirmDialog dialog = newInstance(context.getString(R.string.tips), context.getString(R.string.credit_login_tip), 0,
                context.getString(R.string.camera_internal_cancel), context.getString(R.string.ok), true);
        dialog.listener = new ConfirmDialogListener() {
            @Override
            public void onDialogButtonClick(int id) {
                Intent intent = new Intent(context, LoginActivity.class);
                // With CLEAR_TOP, a login screen already on the stack is reused and the screens
                // above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityStarter.start(context, intent, false);
            }
        };
        return dialog;
    }
}
