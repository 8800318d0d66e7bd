/*
 * Lazily creates one shared reader of gallery_jm.prop. It has no accessors of its own, so callers
 * read keys through the base class.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class GalleryJmProp extends PropFileBase {
    private static volatile GalleryJmProp instance;

    private GalleryJmProp(Context context) {
        super(context, "gallery_jm.prop");
    }

    /**
     * Double-checked locking on the volatile field; contexts passed after the first call are
     * ignored.
     */
    public static GalleryJmProp getInstance(Context context) {
        if (instance == null) {
            synchronized (GalleryJmProp.class) {
                if (instance == null) {
                    instance = new GalleryJmProp(context);
                }
            }
        }
        return instance;
    }
}
