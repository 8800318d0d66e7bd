package com.fennomex.camera.lite.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * The "remove the watermark for credits" dialog: the cost and a remove button, which hands the
 * removal to the listener; the listener shows progress while the credits are spent.
 */
public class WatermarkAdView {

    public interface WatermarkAdListener {
        void showRemoveFailure();

        void startRemoveWatermark();
    }

    public WatermarkAdListener listener;
    public final Dialog dialog;
    public final TextView costView;
    public final TextView removeButton;
    public final View progressView;

    public WatermarkAdView(Context context, WatermarkAdListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_watermark_remove, null);
        costView = view.findViewById(R.id.watermark_cost);
        removeButton = view.findViewById(R.id.watermark_remove);
        progressView = view.findViewById(R.id.watermark_progress);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WatermarkAdView.this.listener != null) {
                    WatermarkAdView.this.listener.startRemoveWatermark();
                }
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(view);
    }

    /**
     * Called once the dialog shows: ready for a removal.
     */
    public void onShown() {
        stopLoading();
    }

    public void stopLoading() {
        progressView.setVisibility(View.GONE);
        removeButton.setText(R.string.remove_watermark);
        removeButton.setClickable(true);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
