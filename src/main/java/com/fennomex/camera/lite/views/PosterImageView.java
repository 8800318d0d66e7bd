/*
 * An ImageView that sizes itself to the largest 3:4 width-to-height box fitting the measured space
 * and shows a poster image loaded by Glide from the app's assets. setPoster skips reloading when
 * the same PosterImage comes again. Otherwise it clears the earlier Glide request before starting
 * one with disk and memory caching off.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennomex.camera.lite.model.poster.PosterData;
import com.fennomex.camera.lite.model.poster.PosterImage;

public class PosterImageView extends ImageView {
    private PosterImage poster = null;

    public PosterImageView(Context context) {
        super(context);
    }

    public PosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Fit a 3:4 (width:height) box inside the available space
        int newWidth = (int) (height * 0.75F);
        // For example, width 300 and height 600 give newWidth 450, which is too wide, so width
        // stays 300 and height becomes 400.
        if (newWidth > width) {
            newWidth = width;
            height = (int) (width / 0.75F);
        }
        setMeasuredDimension(newWidth, height);
    }

    public void setPoster(PosterData poster) {
        // This compares by reference, so a distinct but equal PosterImage still triggers a reload.
        if (poster.getPosterImage() != this.poster) {
            Glide.clear(this);
            this.poster = poster.getPosterImage();
            Uri uri = Uri.parse("file:///android_asset/" + poster.getAssetPath());
            Glide.with(getContext()).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().skipMemoryCache(true).into(this);
        }
    }
}
