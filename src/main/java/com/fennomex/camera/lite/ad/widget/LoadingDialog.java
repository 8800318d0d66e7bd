/*
 * DialogFragment that shows a message with either a progress indicator or a close button, and
 * after showResult an optional native ad card. The message, loading flag and ad are kept in
 * fields, and every change is drawn by render, which rebuilds the view from those fields and does
 * nothing until the view exists. onViewCreated renders whatever was set before inflation. The
 * close button, the ad card's close click and any other dismissal all reach onDismiss, which
 * notifies the public listener.
 */
package com.fennomex.camera.lite.ad.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.NativeAdCardView;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * Progress of a save or delete, then its result text, with a native ad under the result when one
 * is given. Closing it tells the listener.
 */
public class LoadingDialog extends DialogFragment {

    public interface SavingDialogListener {
        void onLoadingDialogClosed();
    }

    public SavingDialogListener listener;
    private String message;
    private boolean loading;
    private NativeAd ad;

    public static LoadingDialog newInstance(String title, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(cancelable);
        // The title becomes the first message text and stays until setMessage or showResult
        // replaces it.
        dialog.message = title;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_loading_dialog, container, false);
        view.findViewById(R.id.loading_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State set by startLoading, setMessage or showResult before the view existed is drawn
        // here, because render returns early while getView is null.
        render();
    }

    public void startLoading() {
        loading = true;
        render();
    }

    public void setMessage(String message) {
        this.message = message;
        render();
    }

    public void showResult(String result) {
        // With no ad given, a card shown by an earlier result is removed on render.
        showResult(null, result);
    }

    public void showResult(NativeAd nativeAd, String result) {
        loading = false;
        message = result;
        ad = nativeAd;
        render();
    }

    void close() {
        // Allowing state loss lets the close still go through after the host has saved its state.
        dismissAllowingStateLoss();
    }

    /** Any dismissal (the close button, or the caller's dismiss after the result) tells the listener. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onLoadingDialogClosed();
        }
    }

    private void render() {
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.loading_message)).setText(message);
        // The progress indicator and the close button are never visible together. While loading,
        // the only way out is a dismissal by the caller or a cancel, when cancelable.
        view.findViewById(R.id.loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.loading_close).setVisibility(loading ? View.GONE : View.VISIBLE);
        FrameLayout adContainer = (FrameLayout) view.findViewById(R.id.loading_ad_container);
        // The container is emptied before each render and a fresh card is built, so repeated
        // renders never stack ad cards.
        adContainer.removeAllViews();
        if (ad != null) {
            NativeAdCardView card = new NativeAdCardView(getContext());
            // The card's close click dismisses the whole dialog, which also notifies the listener
            // through onDismiss.
            card.bindAd(ad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            adContainer.addView(card);
        }
    }
}
