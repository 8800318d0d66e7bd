/*
 * Builds a horizontal guide bar in code: a text that takes the spare width, then a cancel button
 * and a turn-on button whose clicks go to whichever callback was set last. Until a callback is
 * set, or after it is set to null, both clicks do nothing.
 */
package com.fennomex.camera.lite.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

/**
 * Offers the lock screen: a short text, a close button and an enable button, reported to the
 * callback.
 */
public class LockerGuideView extends LinearLayout {

    private LockerGuideCallback callback;

    public LockerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextView text = new TextView(context);
        text.setText(R.string.locker_guide_text);
        // Width 0 with weight 1 lets the text take all the width left over by the two buttons,
        // which keep their natural size.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(context);
        close.setText(R.string.camera_internal_cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClick();
                }
            }
        });
        addView(close);
        Button enable = new Button(context);
        enable.setText(R.string.turn_on);
        enable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEnableClick();
                }
            }
        });
        addView(enable);
    }

    public void setLockerViewCallback(LockerGuideCallback callback) {
        this.callback = callback;
    }
}
