package com.fennomex.camera.lite.poster.model;

/**
 * The poster chosen in the camera's poster strip; the empty poster has no name.
 */
public class PosterModel {
    public String name;

    public boolean isEmptyPoster() {
        return name == null;
    }
}
