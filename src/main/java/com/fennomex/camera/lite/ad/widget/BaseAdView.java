package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * A view that shows one native ad: setting the ad fills the subclass's views.
 */
public class BaseAdView extends FrameLayout {
    protected NativeAd currentAd;

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAd(NativeAd ad) {
        currentAd = ad;
        fillAdContent();
    }

    protected void fillAdContent() {
    }
}
