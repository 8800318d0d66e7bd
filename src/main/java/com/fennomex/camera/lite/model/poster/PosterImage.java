package com.fennomex.camera.lite.model.poster;

/**
 * The posters the camera offers. POSTER_NONE is no poster.
 */
public enum PosterImage {
    POSTER_NONE, POSTER_SELFIE, POSTER_CUTE, POSTER_COOL,
    POSTER_ID_01, POSTER_ID_02, POSTER_IN_01, POSTER_IN_02,
    POSTER_TIME, POSTER_FASHION, POSTER_HELLO, POSTER_LOVE,
    POSTER_RAINYDAY, POSTER_THANKYOU, POSTER_FOREVER_YOUNG, POSTER_CAPTURE_MOMENT;

    /** The poster whose toString() is name; POSTER_NONE when none is. */
    public static PosterImage fromString(String name) {
        for (PosterImage poster : values()) {
            if (poster.toString().equals(name)) {
                return poster;
            }
        }
        return POSTER_NONE;
    }
}
