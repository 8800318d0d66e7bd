package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's ErrorCode: why a native ad request ended without ads.
public enum ErrorCode {
    STARK_CLOSED,
    CONNECTION_ERROR,
    NETWORK_INVALID_PARAMETER,
    NETWORK_NO_FILL,
    LOADER_CANCEL
}
