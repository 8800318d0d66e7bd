/*
 * Downloads each promo image URL through Glide at 360 by 360 and returns the local file paths of
 * those that arrived, in input order. target.get() blocks for each URL, so call runs the downloads
 * one after another on its own thread.
 */
package com.fennomex.camera.lite.ad.promo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.fennomex.camera.lite.CameraApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class PromoImagePreloadTask implements Callable {

    final List urls;

    PromoImagePreloadTask(List urls) {
        this.urls = urls;
    }

    @Override
    public final Object call() throws Exception {
        return loadImages();
    }

    private List<String> loadImages() throws Exception {
        List<String> result = new ArrayList<>();
        for (String url : (List<String>) urls) {
            FutureTarget<File> target = Glide.with(CameraApp.getContext())
                    .load(url)
                    .downloadOnly(360, 360);
            File file = null;
            try {
                file = target.get();
            } catch (Exception ignored) {
            } finally {
                // The target is cleared in finally, so a failed or interrupted download is
                // released too and simply left out of the result.
                Glide.clear(target);
            }
            if (file != null) {
                result.add(file.getPath());
            }
        }
        return result;
    }
}
