package com.fennomex.camera.lite.store.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.StickerInternalAdView;
import com.fennomex.camera.lite.store.StoreImageLoader;

/**
 * Shows a pack's download: up to four previews, the progress and an ad when one is given. When
 * the download completes the dialog closes, unless it shows an ad; then the user closes it.
 */
public class DownloadDialog {
    public Dialog dialog;
    public StickerInternalAdView adView;
    public boolean adLoaded;
    public boolean completed;
    public ProgressBar progressBar;
    public ImageView preview1;
    public ImageView preview2;
    public ImageView preview3;
    public ImageView preview4;

    public DownloadDialog(Context context, DialogInterface.OnDismissListener dismissListener) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_store_download);
        dialog.setOnDismissListener(dismissListener);
        adView = (StickerInternalAdView) dialog.findViewById(R.id.download_ad_view);
        progressBar = (ProgressBar) dialog.findViewById(R.id.download_progress);
        preview1 = (ImageView) dialog.findViewById(R.id.download_preview1);
        preview2 = (ImageView) dialog.findViewById(R.id.download_preview2);
        preview3 = (ImageView) dialog.findViewById(R.id.download_preview3);
        preview4 = (ImageView) dialog.findViewById(R.id.download_preview4);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void complete() {
        completed = true;
        progressBar.setProgress(100);
        if (!adLoaded) {
            close();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void loadPreview(ImageView view, String url) {
        StoreImageLoader.load(view, url);
    }

    /** One preview for the whole pack (filters and collages). */
    public void setPreview(String url) {
        loadPreview(preview1, url);
    }
}
