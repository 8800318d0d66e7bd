/*
 * Builds a three-button AlertDialog titled with the promotion's localized title. The positive
 * button sets the system wallpaper, the neutral one downloads, and the negative one closes, each
 * forwarding to one Listener method. The constructor only creates the dialog; the caller shows it
 * through the public field and closes it with dismiss.
 */
package com.fennomex.camera.lite.ad.promotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.globalprop.PromotionInfo;

/**
 * Offers the promoted wallpaper app in place of "save as": set the system wallpaper, download the
 * app, or close.
 */
public class WallpaperPromotionDialog {

    public interface Listener {
        void onSetSystemWallpaper();

        void onDownload();

        void onClose();
    }

    public Dialog dialog;

    public WallpaperPromotionDialog(Activity activity, PromotionInfo promotionInfo, final Listener listener) {
        // Only a title and buttons are set; unlike the home-back dialog, no description message is
        // shown.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(promotionInfo.getLocalizedTitle())
                .setPositiveButton(R.string.promotion_set_wallpaper, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog dismisses itself after each button's callback. A back press
                        // or an outside touch cancels it without calling any listener method.
                        listener.onSetSystemWallpaper();
                    }
                })
                .setNeutralButton(R.string.promotion_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDownload();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onClose();
                    }
                })
                .create();
    }

    /**
     * Does nothing when the dialog is not showing, so it may be called more than once.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
