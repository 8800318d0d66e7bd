package com.fennomex.camera.lite.poster.model;

import com.fennomex.camera.lite.model.poster.PosterImage;

/**
 * The poster chosen in the camera's poster strip. Its name is the poster's own part of the enum
 * name (TIME for POSTER_TIME); the empty poster has no name.
 */
public class PosterModel {
    public final PosterImage posterImage;
    public String name;

    public PosterModel(PosterImage posterImage) {
        this.posterImage = posterImage;
        if (posterImage != PosterImage.POSTER_NONE) {
            name = posterImage.name().substring("POSTER_".length());
        }
    }

    public boolean isEmptyPoster() {
        return name == null;
    }
}
