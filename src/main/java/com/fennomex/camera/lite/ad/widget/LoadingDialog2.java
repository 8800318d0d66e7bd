/*
 * DialogFragment with a message and a spinner whose state is held in fields. update copies that
 * state into the views once they exist. finishWithMessage swaps the text in, hides the spinner,
 * and after 1000 ms dismisses the dialog if it is still added and then calls the callback. When
 * there is no view yet, both steps happen at once.
 */
package com.fennomex.camera.lite.ad.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * A small dialog with a spinner and a message. finishWithMessage shows the final text without the
 * spinner, then closes the dialog a moment later and tells the callback.
 */
public class LoadingDialog2 extends DialogFragment {

    public interface Callback {
        void onFinished();
    }

    public Callback callback;
    private String message;
    private boolean loading;
    private TextView messageView;
    private ProgressBar progressBar;

    public static LoadingDialog2 newInstance(String message) {
        LoadingDialog2 dialog = new LoadingDialog2();
        dialog.message = message;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading2, container, false);
        messageView = (TextView) view.findViewById(R.id.loading_message);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        // This applies any message or loading state that was set before the view was inflated.
        update();
        return view;
    }

    public void setMessage(String message) {
        this.message = message;
        update();
    }

    public void startLoading() {
        loading = true;
        update();
    }

    public void finishWithMessage(String text) {
        message = text;
        loading = false;
        update();
        // With no view there is nothing to post the delayed step on, so the finish runs
        // immediately instead of being lost.
        if (messageView == null) {
            finished();
            return;
        }
        // The delay is posted on the message view, so the finish runs on the UI thread 1000 ms
        // after the final text appears.
        messageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finished();
            }
        }, 1000);
    }

    private void finished() {
        // isAdded skips the dismissal if the fragment has already been removed, for example during
        // the delay. The callback is still called either way.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void update() {
        // Both views are assigned together in onCreateView, so a null messageView means the layout
        // has not been inflated yet.
        if (messageView != null) {
            messageView.setText(message);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
