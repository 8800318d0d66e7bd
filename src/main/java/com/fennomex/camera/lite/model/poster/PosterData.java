package com.fennomex.camera.lite.model.poster;

/**
 * A poster and the path of its image under the app's assets.
 */
public final class PosterData {
    private final PosterImage posterImage;
    private final String assetPath;

    public PosterData(PosterImage posterImage, String assetPath) {
        this.posterImage = posterImage;
        this.assetPath = assetPath;
    }

    public PosterImage getPosterImage() {
        return posterImage;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
