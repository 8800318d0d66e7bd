/*
 * Package-private holder pairing one native ad with a timestamp and size value.
 */
package com.fennomex.camera.lite.ad.loader;

public final class AdHolder {
    org.galvalor.stark.nativeads.NativeAd ad;
    long timestamp;
    int size;
}
