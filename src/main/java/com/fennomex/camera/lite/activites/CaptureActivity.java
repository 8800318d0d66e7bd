package com.fennomex.camera.lite.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * The age-detection capture screen: shows the capture options it was opened with.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.plain_screen_text)).setText("enableFocus: " + intent.getBooleanExtra("enableFocus", false)
                + "\nenableZoom: " + intent.getBooleanExtra("enableZoom", false)
                + "\nsetCropType: " + intent.getStringExtra("setCropType")
                + "\nenableAnimation: " + intent.getBooleanExtra("enableAnimation", false)
                + "\nsetFlashMode: " + intent.getIntExtra("setFlashMode", 0)
                + "\nshowRecent: " + intent.getBooleanExtra("showRecent", false)
                + "\nfeatureType: " + intent.getIntExtra("featureType", 0));
        int overlay = intent.getIntExtra("overlayViewId", 0);
        if (overlay != 0) {
            findViewById(R.id.plain_screen_text).setBackgroundResource(overlay);
        }
    }
}
