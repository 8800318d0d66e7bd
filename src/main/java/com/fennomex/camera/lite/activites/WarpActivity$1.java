package com.fennomex.camera.lite.activites;

import com.fennomex.camera.lite.edit.warp.WarpEditView;

import bolts.Task;

/**
 * The warp view's buttons: OK saves in the background and then opens the share screen; close
 * asks whether to discard.
 */
final class WarpActivity$1 implements WarpEditView.WarpListener {
    final WarpActivity this$0;

    WarpActivity$1(WarpActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onSave() {
        Task.callInBackground(new WarpActivity$1$2(this)).onSuccess(new WarpActivity$1$1(this), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void onClose() {
        this$0.showDiscardDialog();
    }
}
