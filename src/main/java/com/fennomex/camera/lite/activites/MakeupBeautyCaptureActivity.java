package com.fennomex.camera.lite.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennomex.camera.lite.util.AppPreferences;

/**
 * The camera of the makeup (mode 1), PIP (2) and art filter (3) functions. A makeup shot goes to
 * MakeupActivity through the camera view itself; a PIP or art filter shot is saved and opens its
 * editor.
 */
public class MakeupBeautyCaptureActivity extends CaptureActivity {
    private int mode;

    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, MakeupBeautyCaptureActivity.class);
        intent.putExtra("mode", mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", 1);
        cameraView1.setFromType(mode);
    }

    @Override
    public void onPictureSaved(String path, int width, int height) {
        if (mode == 2) {
            startActivity(PipActivity.newIntent(this, path, -1, true, 0));
        } else if (mode == 3) {
            startActivity(new Intent(this, ArtFilterPreviewActivity.class).putExtra("imagePath", path));
        }
    }

    /** Called by the camera view on a swipe: switches the camera as the live view's switch does. */
    public void onCaptureSwipe() {
        if (cameraView1.flipCamera()) {
            AppPreferences.getInstance().setActiveCamera(cameraView1.getActiveCamera());
            cameraView1.switchCamera();
        }
    }
}
