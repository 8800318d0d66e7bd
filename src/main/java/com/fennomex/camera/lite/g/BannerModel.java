package com.fennomex.camera.lite.g;

/**
 * A banner of the home feed: its id and the image it shows.
 */
public class BannerModel {
    public String id;
    public String imageUrl;
}
