package org.galvalor.sdk.fragment.model;

import org.galvalor.sdk.ad.AdItem;
import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the locker SDK's NativeAdWrapper: a native ad as lock screen content.
public class NativeAdWrapper extends AdItem {
    public NativeAd nativeAd;
}
