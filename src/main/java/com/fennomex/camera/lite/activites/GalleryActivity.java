package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.gallery.view.ImageDetailActivity;

/**
 * The gallery timeline: the device's photos by day. A tap opens the photo in the viewer, or in the
 * editor when opened "isFromHomeEdit" (its "EDIT_MODE") or "onlyForAddSticker" (the sticker tool).
 * "EnableCameraIcon" (on unless the caller turns it off) shows a button to the camera.
 */
public class GalleryActivity extends PhotoChooser {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("EnableCameraIcon", true)) {
            View camera = findViewById(R.id.gallery_camera);
            camera.setVisibility(View.VISIBLE);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GalleryActivity.this, MainActivity.class));
                }
            });
        }
    }

    @Override
    protected void onPick(String path) {
        if (getIntent().getBooleanExtra("onlyForAddSticker", false)) {
            EditActivity.start(this, 3, path);
        } else if (getIntent().getBooleanExtra("isFromHomeEdit", false)) {
            EditActivity.start(this, getIntent().getIntExtra("EDIT_MODE", -1), path);
        } else {
            startActivity(new Intent(this, ImageDetailActivity.class).putExtra("imagePath", path)
                    .putExtra("from_source", "gallery_timeline"));
        }
    }
}
