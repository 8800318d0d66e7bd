package com.fennomex.camera.lite.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One poster thumbnail in the poster strip; its background marks it when selected.
 */
public class PosterItem extends ImageView {
    public PosterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(boolean selected) {
        setSelected(selected);
    }

    public void setImageSource(int drawableRes) {
        setImageResource(drawableRes);
    }
}
