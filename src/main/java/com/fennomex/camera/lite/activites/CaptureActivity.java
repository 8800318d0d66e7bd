package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.config.CameraConfig;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.poster.PosterImage;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.views.camerapreview.CameraView1;
import com.fennomex.camera.lite.widget.ConfirmDialog;

/**
 * The age-detection capture screen: the live camera with only a shutter and back, set up by the
 * extras its callers give (crop, flash mode, an overlay drawn over the preview). The saved shot
 * goes on to AgeScanningActivity.
 */
public class CaptureActivity extends BaseActivity implements CameraView1.ViewListener,
        ConfirmDialog.ConfirmDialogListener {
    CameraView1 cameraView1;
    /** The flash mode the caller asked for, -1 for the camera's own. */
    private int flashMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Intent intent = getIntent();
        cameraView1 = findViewById(R.id.cameraView1);
        CropType cropType = CropType.fromString(intent.getStringExtra("setCropType"));
        cameraView1.setActiveCropType(cropType != null ? cropType : CameraConfig.defaultCropType);
        cameraView1.setActiveCamera(AppPreferences.getInstance().getActiveCamera());
        cameraView1.initialize(this, this, null, null);
        flashMode = intent.getIntExtra("setFlashMode", -1);
        int overlay = intent.getIntExtra("overlayViewId", 0);
        if (overlay != 0) {
            ImageView overlayView = findViewById(R.id.capture_overlay);
            overlayView.setImageResource(overlay);
            overlayView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.takePictureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView1.takePicture(null);
            }
        });
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        cameraView1.paused = false;
        super.onResume();
        cameraView1.resume();
    }

    @Override
    public void onPause() {
        cameraView1.pause();
        super.onPause();
        cameraView1.release();
    }

    @Override
    public void onDestroy() {
        cameraView1.releaseRenderer();
        super.onDestroy();
    }

    /** The age is read from the saved shot. */
    @Override
    public void onPictureSaved(String path, int width, int height) {
        startActivity(new Intent(this, AgeScanningActivity.class).putExtra("imagePath", path));
    }

    /** Runs after the preview has set the stored flash mode, so the caller's mode wins. */
    @Override
    public void onEnterPreview() {
        if (flashMode >= 0) {
            cameraView1.setFlashMode(flashMode);
        }
    }

    /** With touch-shot on, a tap on the preview takes the photo, as the shutter does. */
    @Override
    public void showFocusRing() {
        cameraView1.takePicture(null);
    }

    @Override
    public PosterModel getPoster() {
        return new PosterModel(PosterImage.POSTER_NONE);
    }

    @Override
    public Filter getFilter() {
        return FilterHelper.ORIGINAL;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    /** Confirming the camera error (dialog 0) closes the screen. */
    @Override
    public void onDialogButtonClick(int id) {
        finish();
    }

    // This screen has no switch button, tip, PIP overlay, menu, panels or brightness bar.
    @Override
    public void setFlashOn(boolean isFlashOn) {
    }

    @Override
    public void setPanelVisibility(int visibility) {
    }

    @Override
    public void rotateOverlay(int type) {
    }

    @Override
    public void dismissOverlay() {
    }

    @Override
    public void onPhotoTaken() {
    }

    @Override
    public void refreshPanel() {
    }

    @Override
    public void hideOptions() {
    }

    @Override
    public void showBlurPanel() {
    }
}
