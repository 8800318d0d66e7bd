package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * The camera's first-use guide: a hint over the preview that a tap dismisses.
 */
public class CameraGuideView extends TextView {

    public CameraGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.camera_guide_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }
}
