/*
 * Opens an image for warping and then either saves the result or discards it. onCreate decodes the
 * image named by the ImagePath extra at screen size into the WarpEditView. The view's OK button
 * runs SaveWarpedBitmap on a background thread, and OpenShareOnSaved then passes the saved path to
 * the share screen on the UI thread. The close button and the back key both lead through the
 * discard dialog to finish.
 */
package com.fennomex.camera.lite.activites;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.edit.warp.WarpEditView;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

public class WarpActivity extends BaseActivity implements ConfirmDialog.ConfirmDialogListener {

    @Bind(R.id.warpView)
    WarpEditView warpView;

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_warp);
        ButterKnife.bind(this);
        imagePath = getIntent().getStringExtra("ImagePath");

        warpView.setListener(new SaveOrDiscardListener(this));

        try {
            Bitmap bitmap = BitmapLoader.decodeBitmap(imagePath, DensityUtils.getScreenWidth(this),
                    DensityUtils.getScreenHeight(this), true);
            warpView.setBitmap(bitmap);

        } catch (OutOfMemoryError | Exception e) {
            // Any decode failure, including running out of memory, ends the activity at once,
            // since there is nothing to edit.
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    final void showDiscardDialog() {
        FragmentManager fm = getSupportFragmentManager();
        String title = getString(R.string.discard_changes);
        String message = getString(R.string.exist_without_save_message);
        String okText = getString(R.string.confirm);
        String cancelText = getString(R.string.camera_internal_cancel);
        ConfirmDialog discardDialog = ConfirmDialog.newInstance(title, message, -1, cancelText, okText, true);
        // The dialog's listener is this activity, so its button press comes back to
        // onDialogButtonClick.
        discardDialog.listener = WarpActivity.this;
        discardDialog.show(fm, "DiscardChangesDialog");
    }

    @Override
    public final void onDialogButtonClick(int whichButton) {
        // Only the positive button, confirming the discard, finishes the activity; any other
        // button leaves the editor open.
        switch (whichButton) {
            case AlertDialog.BUTTON_POSITIVE: {//discard confirm
                WarpActivity.this.finish();
                break;
            }
        }
    }

    @Override
    public final void onDialogCancel(int whichButton) {
    }

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    /**
     * The warp view's buttons: OK saves in the background and then opens the share screen; close
     * asks whether to discard.
     */
    static final class SaveOrDiscardListener implements WarpEditView.WarpListener {
        final WarpActivity activity;

        SaveOrDiscardListener(WarpActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSave() {
            // Saving runs off the UI thread, and the continuation runs on the UI thread only if
            // the save task succeeded.
            Task.callInBackground(new SaveWarpedBitmap(this)).onSuccess(new OpenShareOnSaved(this), Task.UI_THREAD_EXECUTOR);
        }

        @Override
        public final void onClose() {
            activity.showDiscardDialog();
        }
    }

    static final class OpenShareOnSaved implements Continuation<String, Object> {
        
        final SaveOrDiscardListener owner;
        
        OpenShareOnSaved(SaveOrDiscardListener listener) {
            owner = listener;
        }

        @Override
        public final Object then(Task<String> task) throws Exception {
            // A null or empty path means nothing was saved, so the editor stays open; otherwise
            // the share screen starts and this activity finishes.
            if (task != null && !TextUtils.isEmpty(task.getResult())) {
                owner.activity.startActivity(CommonShareActivity.newIntent(
                        owner.activity, task.getResult(), CommonShareActivity.ShareSource.WARP));
                owner.activity.finish();
            }
            return null;
        }
    }

    /**
     * Produces the saved file's path as the task result read by OpenShareOnSaved; an exception
     * here faults the task, so the share step is skipped.
     */
    static final class SaveWarpedBitmap implements Callable {
        
        final SaveOrDiscardListener owner;
        
        SaveWarpedBitmap(SaveOrDiscardListener listener) {
            owner = listener;
        }

        @Override
        public final Object call() throws Exception {
            Bitmap bmp = owner.activity.warpView.getResultBitmap();
            bmp = DensityUtils.resizeBitmap(
                    bmp, bmp.getWidth(), bmp.getHeight(), 0, owner.activity);
            // The original image path is passed along with the resized bitmap, and the returned
            // path becomes the task result.
            String resultPath = BitmapSaver.saveBitmap(owner.activity, bmp, owner.activity.imagePath);
            return resultPath;
        }
    }
}
