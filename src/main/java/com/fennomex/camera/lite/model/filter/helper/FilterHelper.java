package com.fennomex.camera.lite.model.filter.helper;

/**
 * The filter catalogue's fixed entries. ORIGINAL and NO_FILTER are the same instance: the camera
 * compares them by reference.
 */
public final class FilterHelper {
    public static final Filter ORIGINAL = new Filter();
    public static final Filter NO_FILTER = ORIGINAL;

    private FilterHelper() {
    }
}
