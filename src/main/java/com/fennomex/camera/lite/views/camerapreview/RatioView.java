package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fennomex.camera.lite.model.AspectRatio;

/**
 * A layer of the camera preview: it takes the largest size of the preview's aspect ratio that fits.
 */
public class RatioView extends View {
    protected AspectRatio aspectRatio;

    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio != null) {
            int[] size = aspectRatio.fit(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size[0], size[1]);
        }
    }
}
