package com.fennomex.camera.lite.activites;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.edit.warp.WarpEditView;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;

/**
 * Full-screen warp editor for the image passed in the "ImagePath" extra. Leaving without saving
 * always goes through the discard dialog.
 */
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

        warpView.setListener(new WarpActivity$1(this));

        // The bitmap is decoded to at most screen size. Any failure, including OutOfMemoryError or
        // a missing or null path, closes the screen instead of showing an empty editor.
        try {
            Bitmap bitmap = BitmapLoader.decodeBitmap(imagePath, DensityUtils.getScreenWidth(this),
                    DensityUtils.getScreenHeight(this), true);
            warpView.setBitmap(bitmap);

        } catch (OutOfMemoryError | Exception e) {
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
        // Leaving with unsaved changes needs an explicit confirmation. Only the confirm button
        // finishes the activity.
        ConfirmDialog resetDialog = ConfirmDialog.newInstance(title, message, -1, cancelText, okText, true);
        resetDialog.listener = WarpActivity.this;
        resetDialog.show(fm, "DiscardChangesDialog");
    }

    @Override
    public final void onDialogButtonClick(int whichButton) {
        // Only the positive button finishes. Any other button leaves the editor open.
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

    /**
     * Back never closes the editor directly; it only opens the discard dialog.
     */
    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }
}
