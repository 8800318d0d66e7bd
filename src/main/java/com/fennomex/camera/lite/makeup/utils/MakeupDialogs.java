/*
 * Runs the makeup screen's dialogs: a static guide dialog that plays an animated GIF, and a
 * per-instance loading dialog kept in a field so dismissLoading can close it later. The public
 * popup field is shared with ConfirmClickListener, RetryClickListener and PopupDismissListener,
 * which close it and forward events to MakeupDialogListener. Both dialogs are shown through
 * RateUsHelper.showDialog, and their window size is set after that call.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.MakeupView2;
import com.fennomex.camera.lite.rateus.prompt.RateUsHelper;
import com.fennomex.camera.lite.util.DensityUtils;

public final class MakeupDialogs {

    /**
     * Callbacks for the popup: onRetry comes from RetryClickListener, onConfirm from
     * ConfirmClickListener and onDismissed from PopupDismissListener.
     */
    public interface MakeupDialogListener {
        void onRetry();

        void onConfirm();

        void onDismissed();
    }

    /**
     * The click listeners read this field and skip dismissing when it is null.
     */
    public PopupWindow popup;
    /**
     * The loading dialog now tracked; showLoading replaces it after closing the previous one.
     */
    AlertDialog dialog;

    public static void showWrapGuide(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_makeup_wrap_guide, null);
        // Each call builds a new dialog. Apart from the system, only the close button's listener
        // can dismiss it.
        final AlertDialog wrapDialog = new AlertDialog.Builder(context).setView(view).create();

        Window window = wrapDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.translucent);
        }
        // Only outside touches are blocked; the back key can still cancel this dialog.
        wrapDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wrapDialog.dismiss();
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.imgView);
        // asGif loads the resource as an animation, and DiskCacheStrategy.SOURCE caches the
        // undecoded source data.
        Glide.with(context).load(R.drawable.makeup_wrap_guide).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        // The window size is applied after this call: 300 dp wide converted to pixels, with the
        // height wrapping the content.
        RateUsHelper.showDialog(wrapDialog);
        if (window != null) {
            window.setLayout((int) DensityUtils.dp2px(context, 300), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * makeupView may be null; it is only used when back is pressed, to call finishMakeup.
     */
    public final void showLoading(Context context, final MakeupView2 makeupView) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        // 不允许同时显示多个加载dialog
        dismissLoading();

        // Overwriting the field means dismissLoading and the key listener both act on the newest
        // loading dialog.
        dialog = new AlertDialog.Builder(context).setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.translucent);
        }
        // Outside touches do not close it; back is handled by the key listener below.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // onKey fires on both key down and key up, so one back press can call finishMakeup
                // twice. Returning false leaves the key to the default handling as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (makeupView != null) {
                        makeupView.finishMakeup();
                    }
                    // It reads the field rather than the callback's dialog parameter, so it closes
                    // whichever loading dialog is current.
                    if (MakeupDialogs.this.dialog != null && MakeupDialogs.this.dialog.isShowing()) {
                        MakeupDialogs.this.dialog.dismiss();
                    }
                }
                return false;
            }
        });
        RateUsHelper.showDialog(dialog);
        if (window != null) {
            // Fixed window size of 205 x 56 dp, converted to pixels and set after the dialog is
            // shown.
            window.setLayout((int) DensityUtils.dp2px(context, 205), (int) DensityUtils.dp2px(context,
                    56));
        }
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden; the field keeps its
     * reference after dismissal.
     */
    public final void dismissLoading() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
