package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The settings switch; its track takes the colour the screen gives it for the current state.
 */
public class CommonSwitchButton extends Switch {

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackColor(ColorStateList colors) {
        Drawable track = DrawableCompat.wrap(getTrackDrawable());
        DrawableCompat.setTintList(track, colors);
        setTrackDrawable(track);
    }
}
