package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's BaseNativeAd: the content a network delivers for one ad.
public class BaseNativeAd {
    public String title;
    public String text;
    public String callToAction;
    public NativeImage iconImage;
    public NativeImage mainImage;
}
