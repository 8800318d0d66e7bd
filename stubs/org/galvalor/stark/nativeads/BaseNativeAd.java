package org.galvalor.stark.nativeads;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the native ad SDK's BaseNativeAd: the content a network delivers for one ad.
public class BaseNativeAd {
    public String title;
    public String text;
    public String callToAction;
    public NativeImage iconImage;
    public NativeImage mainImage;
    private final Map<String, Object> extras = new HashMap<>();

    public Map<String, Object> getExtras() {
        return extras;
    }
}
