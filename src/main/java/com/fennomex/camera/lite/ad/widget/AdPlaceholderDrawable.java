package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

import com.fennomex.camera.lite.R;

/**
 * Plain fill shown where an ad image has not arrived yet.
 */
public final class AdPlaceholderDrawable extends ColorDrawable {

    public AdPlaceholderDrawable(Context context) {
        super(ContextCompat.getColor(context, R.color.ad_placeholder));
    }
}
