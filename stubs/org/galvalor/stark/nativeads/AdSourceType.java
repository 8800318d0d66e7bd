package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's AdSourceType: where a native ad came from.
public enum AdSourceType {
    ADMOB_NATIVE,
    ADMOB_BANNER,
    MOPUB_NATIVE,
    FACEBOOK_NATIVE
}
