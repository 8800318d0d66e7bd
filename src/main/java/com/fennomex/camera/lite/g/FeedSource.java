package com.fennomex.camera.lite.g;

/**
 * Holds the banner between the home feed's functions and its store items; none is set until a banner config arrives.
 */
public final class FeedSource {
    private static final FeedSource instance = new FeedSource();
    public BannerModel banner;

    public static FeedSource getInstance() {
        return instance;
    }

    public BannerModel getBanner() {
        return banner;
    }
}
