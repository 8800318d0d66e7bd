package com.fennomex.camera.lite.ad.listener;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * Callbacks from NativeAdLoader. onLoadFailed is also raised from the ad's onAdClosed callback.
 */
public interface NativeAdListener {
    void onLoadFailed();

    void onAdLoaded(NativeAd nativeAd);
}
