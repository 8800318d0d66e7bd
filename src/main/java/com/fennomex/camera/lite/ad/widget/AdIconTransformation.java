/*
 * Glide transformation that scales the source image to cover the requested output size and crops
 * away the overflow around the centre.
 */
package com.fennomex.camera.lite.ad.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Fits an ad icon to its view by cropping it to the view's shape.
 */
public final class AdIconTransformation extends BitmapTransformation {

    public AdIconTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap of the output size is taken from the pool and passed to centerCrop as the
        // target to reuse for the cropped result.
        return TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // Glide's cache keys include this id, so it must stay constant for this transformation and
        // differ from other transformations' ids.
        return "AdIconTransformation";
    }
}
