package com.fennomex.camera.lite.views.cameracontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.util.DensityUtils;

/**
 * The camera menu's drop-down row (flash, crop, vignette, blur, store).
 */
public class SubMenuOptions extends LinearLayout {
    public SubMenuOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns each option upright for the device orientation in degrees. */
    public void setIconRotation(int degrees) {
        for (int i = 0; i < getChildCount(); i++) {
            DensityUtils.rotateView(getChildAt(i), degrees);
        }
    }
}
