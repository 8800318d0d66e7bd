package org.galvalor.sdk.ad;

import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the locker SDK's AdLoadCallback.
public interface AdLoadCallback {
    void onAdLoaded(NativeAd nativeAd);
}
