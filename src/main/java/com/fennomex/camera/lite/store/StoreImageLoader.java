package com.fennomex.camera.lite.store;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a store picture into its view.
 */
public final class StoreImageLoader {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
