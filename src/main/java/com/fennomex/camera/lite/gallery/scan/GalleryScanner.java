/*
 * Keeps one lazily created instance whose photos list starts empty. scan replaces that list with
 * the result of GalleryQuery.queryImages, run on the Bolts background pool.
 */
package com.fennomex.camera.lite.gallery.scan;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.gallery.data.GalleryQuery;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Reads the device's photo list in the background so the gallery opens with it at hand.
 */
public final class GalleryScanner {
    private static GalleryScanner instance;
    /**
     * volatile, so another thread sees the new list once the background assignment has run and the
     * empty list before that.
     */
    public volatile List<String> photos = Collections.emptyList();

    public static synchronized GalleryScanner getInstance() {
        if (instance == null) {
            instance = new GalleryScanner();
        }
        return instance;
    }

    /**
     * Returns at once. If the query throws, the assignment never runs and photos keeps its old
     * value.
     */
    public void scan() {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                photos = GalleryQuery.queryImages(CameraApp.getAppContext(), false);
                return null;
            }
        });
    }
}
