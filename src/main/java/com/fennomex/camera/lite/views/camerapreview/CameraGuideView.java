package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.AppPreferences;

/**
 * The camera's first-use guide: shows the first guide still due (the camera guide, then the
 * switch-camera guide), marks it seen, and goes away on a tap.
 */
public class CameraGuideView extends TextView implements View.OnClickListener {

    public CameraGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void show() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.shouldShowCameraGuide()) {
            setText(R.string.camera_guide_text);
            preferences.putBoolean("CameraGuideShown", true);
        } else if (preferences.shouldShowSwitchCameraGuide()) {
            setText(R.string.switch_camera_guide_text);
            preferences.putBoolean("SwitchCameraGuideShown", true);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }
}
