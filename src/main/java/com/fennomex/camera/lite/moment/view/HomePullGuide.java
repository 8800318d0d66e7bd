package com.fennomex.camera.lite.moment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * Tells the user that pulling the home list down opens moments.
 */
public class HomePullGuide extends TextView {

    public HomePullGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.home_pull_guide_text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
