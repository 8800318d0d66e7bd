package com.fennomex.camera.lite.g;

/**
 * Holds the banner at the top of the home feed; none is set until a banner config arrives.
 */
public final class FeedHeaderSource {
    private static final FeedHeaderSource instance = new FeedHeaderSource();
    public BannerModel banner;

    public static FeedHeaderSource getInstance() {
        return instance;
    }

    public BannerModel getBanner() {
        return banner;
    }
}
