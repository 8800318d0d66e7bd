package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows one photo; getPhoto returns the bitmap shown last. On the edit screen (setFromEdit) the
 * photo carries the watermark, and touches go to the listener: a tap at view x, y, then drags by
 * view pixels, then the end of the drag.
 */
public class PhotoView extends ImageView {

    public interface PhotoViewListener {
        void onTapAt(float x, float y);

        void onDragAt(float dx, float dy);

        void onDragEnd();
    }

    public interface ScreenTapListener {
        void onScreenTap();
    }

    private Bitmap photo;
    private boolean fromEdit;
    private boolean addWaterMark = true;
    private PhotoViewListener downListener;
    private float lastX;
    private float lastY;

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

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    /**
     * Shows a new photo; on the edit screen its watermark carries over.
     */
    public void updateBitmap(Bitmap bitmap) {
        if (!fromEdit) {
            showBitmap(bitmap);
            return;
        }
        photo = bitmap;
        WaterMarkDrawable drawable = new WaterMarkDrawable(getContext(), bitmap);
        if (getDrawable() instanceof WaterMarkDrawable) {
            drawable.watermark = ((WaterMarkDrawable) getDrawable()).watermark;
        }
        drawable.watermarkShown = addWaterMark;
        setImageDrawable(drawable);
    }

    public void setIsAddWaterMark(boolean add) {
        addWaterMark = add;
        if (getDrawable() instanceof WaterMarkDrawable) {
            ((WaterMarkDrawable) getDrawable()).watermarkShown = add;
        }
    }

    public Matrix getPhotoViewMatrix() {
        return getImageMatrix();
    }

    public void setDownListner(PhotoViewListener listener) {
        downListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downListener.onTapAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                downListener.onDragAt(event.getX() - lastX, event.getY() - lastY);
                break;
            default:
                downListener.onDragEnd();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void release() {
        photo = null;
        setImageDrawable(null);
    }

    /** Nothing of the photo lies beyond the view's left side. */
    public boolean isAtLeftEdge() {
        RectF bounds = getPhotoBounds();
        return bounds == null || bounds.left >= -1;
    }

    /** Nothing of the photo lies beyond the view's right side. */
    public boolean isAtRightEdge() {
        RectF bounds = getPhotoBounds();
        return bounds == null || bounds.right <= getWidth() + 1;
    }

    /** Shows the whole photo fitted to the view again. */
    public void resetZoom() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    private RectF getPhotoBounds() {
        if (getDrawable() == null) {
            return null;
        }
        RectF bounds = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(bounds);
        return bounds;
    }
}
