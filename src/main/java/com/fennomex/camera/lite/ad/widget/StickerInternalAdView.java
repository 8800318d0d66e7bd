package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The native ad shown under a store sticker pack's preview, drawn as a banner ad.
 */
public class StickerInternalAdView extends BannerAdView {

    public StickerInternalAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        setAd(ad);
    }
}
