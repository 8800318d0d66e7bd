package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's NativeAdNetwork: the networks a request may ask.
public enum NativeAdNetwork {
    FACEBOOK_NATIVE,
    ADMOB_NATIVE
}
