/*
 * Shows images through Glide; loadImages downloads each URL in turn on a Bolts background task,
 * records its file path for getCacheLocalPath, then reports on the UI thread, where a failure of
 * any one URL fails the whole batch with IMAGE_DOWNLOAD_FAILURE.
 */
package org.galvalor.stark.nativeads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

// Stand-in for the native ad SDK's ImageLoader: loads ad images through Glide.
public final class ImageLoader {
    private static final Map<String, String> localPaths = new HashMap<>();

    public static void load(String url, ImageView view, Drawable placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).into(view);
    }

    public static void loadImage(String url, ImageView view, BitmapTransformation transformation) {
        Glide.with(view.getContext()).load(url).asBitmap().transform(transformation).into(view);
    }

    public static void loadImage(NativeImage image, ImageView view) {
        Glide.with(view.getContext()).load(image.filePath != null ? image.filePath : image.url).into(view);
    }

    /** Downloads the images off the main thread and reports them on it. */
    public static void loadImages(final Context context, final List<String> urls, final ImageBatchLoader.ImageLoadListener listener) {
        Task.callInBackground(new Callable<ArrayList<NativeImage>>() {
            @Override
            public ArrayList<NativeImage> call() throws Exception {
                ArrayList<NativeImage> images = new ArrayList<>();
                for (String url : urls) {
                    File file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    NativeImage image = new NativeImage(url);
                    image.setImageFilePath(file.getPath());
                    synchronized (localPaths) {
                        localPaths.put(url, file.getPath());
                    }
                    images.add(image);
                }
                return images;
            }
        }).continueWith(new Continuation<ArrayList<NativeImage>, Void>() {
            @Override
            public Void then(Task<ArrayList<NativeImage>> task) {
                if (task.isFaulted()) {
                    listener.onLoadFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
                } else {
                    listener.onImagesLoaded(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public static String getCacheLocalPath(String url) {
        synchronized (localPaths) {
            return localPaths.get(url);
        }
    }
}
