package com.fennomex.camera.lite.ad.listener;

import org.galvalor.stark.nativeads.e_2;

/**
 * Callbacks from NativeAdLoader. onLoadFailed is also raised from the ad's b(View) callback.
 */
public interface NativeAdListener {
    void onLoadFailed();

    void onAdLoaded(e_2 nativeAd);
}
