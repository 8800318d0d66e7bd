package org.galvalor.stark.nativeads.listener;

import java.util.List;

import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the native ad SDK's NativeAdListener: the result of one native ad request.
public interface NativeAdListener {
    void onAdsLoaded(List<NativeAd> ads);

    void onAdsFailed(ErrorCode errorCode);
}
