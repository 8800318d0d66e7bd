/*
 * Container that holds one native ad card at a time. Each setNativeAd replaces the earlier card,
 * and the card's close click hides this whole view.
 */
package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.ad.NativeAdCardView;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * A native ad card (sticker preview, download dialog); its close button hides it.
 */
public class StickerInternalAdView extends FrameLayout {

    public StickerInternalAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Earlier cards are removed first so that ads never stack.
        removeAllViews();
        NativeAdCardView card = new NativeAdCardView(getContext());
        card.bindAd(nativeAd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the view. setNativeAd does not make it visible again.
                setVisibility(View.GONE);
            }
        });
        addView(card);
    }
}
