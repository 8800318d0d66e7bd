package org.galvalor.stark.nativeads;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

// Stand-in for the native ad SDK's ImageLoader: loads an ad image into a view through Glide.
public final class ImageLoader {

    public static void load(String url, ImageView view, Drawable placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).into(view);
    }

    public static void loadImage(String url, ImageView view, BitmapTransformation transformation) {
        Glide.with(view.getContext()).load(url).asBitmap().transform(transformation).into(view);
    }
}
