package com.fennomex.camera.lite.activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

/**
 * The makeup/beauty capture screen: shows the mode it was opened in (1, 2 or 3).
 */
public class MakeupBeautyCaptureActivity extends BaseActivity {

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
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_screen_text)).setText("mode: " + getIntent().getIntExtra("mode", 1));
    }

    /** Called by the camera view on a swipe; this screen holds no camera view of its own. */
    public void onCaptureSwipe() {
    }
}
