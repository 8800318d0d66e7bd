/*
 * Builds an AlertDialog for a promotion. The title is the PromotionInfo's localized title, the
 * message comes from its descriptions map by device language with English as fallback, and two
 * buttons call the listener's onConfirm and onClose. The constructor only creates the dialog;
 * callers show it through the public field and close it with dismiss.
 */
package com.fennomex.camera.lite.ad.promotion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.globalprop.PromotionInfo;

import java.util.Locale;

/**
 * Offers the promoted app when the user leaves home: download it, or close.
 */
public class HomeBackPromotionDialog {

    public interface ActionListener {
        void onClose();

        void onConfirm();
    }

    public Dialog dialog;

    public HomeBackPromotionDialog(Context context, PromotionInfo promotionInfo, final ActionListener listener) {
        // With no map, or no entry for either language, the message stays null and the dialog
        // shows only the title and buttons.
        String description = null;
        if (promotionInfo.descriptions != null) {
            // Only the bare lowercase language is looked up; a fr-CA device looks up "fr".
            description = promotionInfo.descriptions.get(Locale.getDefault().getLanguage().toLowerCase());
            if (description == null) {
                description = promotionInfo.descriptions.get("en");
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(promotionInfo.getLocalizedTitle())
                .setMessage(description)
                .setPositiveButton(R.string.promotion_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // listener must not be null. The AlertDialog dismisses itself after either
                        // button's callback, while a back press cancels it without calling
                        // onClose.
                        listener.onConfirm();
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
     * Does nothing when the dialog is not showing, so repeated calls are harmless.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
