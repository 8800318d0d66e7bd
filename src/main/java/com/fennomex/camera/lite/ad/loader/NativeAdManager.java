package com.fennomex.camera.lite.ad.loader;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The rule for a native ad that may still be shown.
 */
public final class NativeAdManager {

    public static boolean isAdValid(NativeAd ad) {
        return ad != null && !ad.isDestroyed() && !ad.isExpired() && !ad.isImpressed() && !ad.isClicked();
    }
}
