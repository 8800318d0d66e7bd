/*
 * Blends two images in two stages. An image is first shown in AdjustImageView. When that view
 * reports its result, the bitmap goes into BlendView, as the foreground while blendMode is 2 or as
 * the background once it is 1. A later result from BlendView is resized, saved in the background
 * and handed to the share screen. Choosing a background opens the photo chooser, and the returned
 * image comes back into the adjust view limited to cropping.
 */
package com.fennomex.camera.lite.activites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.blend.AdjustImageView;
import com.fennomex.camera.lite.blend.BlendView;
import com.fennomex.camera.lite.blend.IOperateListener;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import java.util.concurrent.Callable;

public class BlendActivity extends BaseActivity implements IOperateListener, ConfirmDialog.ConfirmDialogListener {


    @Bind(R.id.adjustImageView)
    AdjustImageView adjustImageView;
    @Bind(R.id.blendView)
    BlendView blendView;

    // 1 once a background image has been chosen, 2 otherwise.
    private int blendMode = 2;
    /**
     * Path from the "ImagePath" extra; it is loaded first and is also passed to BitmapSaver when
     * saving.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        ButterKnife.bind(this);
        imagePath = getIntent().getStringExtra("ImagePath");
        adjustImageView.setiOperateListener(this);
        blendView.setiOperateListener(this);
        loadBitmap(imagePath);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResult(final Bitmap resultBmp) {
        // The visible view tells which stage produced the result: the adjust stage feeds
        // BlendView, and the blend stage saves.
        if (adjustImageView.getVisibility() == View.VISIBLE) {
            adjustImageView.setVisibility(View.GONE);
            blendView.setVisibility(View.VISIBLE);
            if (blendMode == 1) {
                blendView.setBgBitmap(resultBmp);
            } else if (blendMode == 2) {
                blendView.setBitmap(resultBmp);
            }
        } else {
            // Saving runs off the UI thread, while the continuation runs on the UI thread because
            // it starts an activity.
            Task.callInBackground(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    String saveString = null;
                    // A null or recycled bitmap yields a null path, so the continuation does
                    // nothing and the page stays open.
                    if (resultBmp != null && !resultBmp.isRecycled()) {
                        // The bitmap's own width and height are passed as the target size.
                        Bitmap previewBmp = DensityUtils.resizeBitmap(resultBmp,
                                resultBmp.getWidth(), resultBmp.getHeight(), 0, BlendActivity.this);
                        saveString = BitmapSaver.saveBitmap(BlendActivity.this, previewBmp, imagePath);
                    }
                    return saveString;
                }
            }).onSuccess(new Continuation<String, Object>() {
                @Override
                public Object then(Task<String> task) throws Exception {
                    if (task != null) {
                        String saveString = task.getResult();
                        // Navigation happens only when a non-empty path was returned.
                        if (!TextUtils.isEmpty(saveString)) {
                            startActivity(CommonShareActivity.newIntent(BlendActivity.this,
                                    task.getResult(), CommonShareActivity.ShareSource.BLEND));
                            BlendActivity.this.finish();
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public final void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In background mode, back from the adjust view returns to the blend view without asking;
        // otherwise a discard confirmation is shown.
        if (adjustImageView.getVisibility() == View.VISIBLE && blendMode == 1) {
            adjustImageView.setVisibility(View.GONE);
            blendView.setVisibility(View.VISIBLE);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String confirmDilogTitle = getString(R.string.discard_changes);
            String confirmDialogContent = getString(R.string.exist_without_save_message);
            String confirmButton = getString(R.string.confirm);
            String cancelButton = getString(R.string.camera_internal_cancel);
            // Confirming the type -1 dialog reaches onDialogButtonClick case -1, which closes the
            // page.
            ConfirmDialog dialog = ConfirmDialog.newInstance(confirmDilogTitle, confirmDialogContent,
                    -1, cancelButton, confirmButton, true);
            dialog.listener = BlendActivity.this;
            dialog.show(fragmentManager, "DiscardChangesDialog");
        }
    }

    @Override
    public void onDialogButtonClick(int buttonType) {
        switch (buttonType) {
            case -1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogCancel(int dialogType) {

    }

    @Override
    public final void onChooseBackground() {
        // Set before launching the chooser so that the next adjust-stage result is used as the
        // background and the loaded image is crop-only.
        blendMode = 1;
        Intent intent = new Intent(this, PhotoChooser.class);
        intent.putExtra("from_source", "blend_page");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of the chooser, closes the whole page.
        if (resultCode == Activity.RESULT_OK) {
            loadBitmap(data.getStringExtra("imgPath"));
        } else {
            finish();
        }
    }

    private void loadBitmap(String path) {
        try {
            // The bitmap is decoded with the screen width and height as bounds.
            Bitmap bmp = BitmapLoader.decodeBitmap(path,
                    DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this),true);
            adjustImageView.setVisibility(View.VISIBLE);
            blendView.setVisibility(View.GONE);
            adjustImageView.setBitmap(bmp);
            if (blendMode == 1) {
                adjustImageView.setOnlyCrop(true);
            }

        } catch (OutOfMemoryError | Exception e) {
            finish();
        }
    }


}
