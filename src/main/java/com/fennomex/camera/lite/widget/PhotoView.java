package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one photo; getPhoto returns the bitmap shown last.
 */
public class PhotoView extends ImageView {
    private Bitmap photo;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBitmap(Bitmap bitmap) {
        photo = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void release() {
        photo = null;
        setImageDrawable(null);
    }
}
