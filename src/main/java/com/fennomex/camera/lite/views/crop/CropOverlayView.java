/*
 * Keeps a crop rectangle in the bitmap pixels of the paired image view. It draws that rectangle
 * mapped through the view's image matrix, shifted by the offset between the two views. Touches are
 * mapped back the other way, so moving and resizing work in bitmap pixels and are clamped to the
 * bitmap. setCroppingImageView must receive a view that shows a BitmapDrawable before the ratio
 * setters are called, because resetFrame does nothing without a bitmap.
 */
package com.fennomex.camera.lite.views.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fennomex.camera.lite.listener.CropListener;
import com.fennomex.camera.lite.widget.PhotoView;

/**
 * The crop frame over the photo view. The frame is kept in the shown bitmap's pixels; a ratio
 * change resets it to the largest frame of that ratio. A drag inside moves it, a drag near a
 * corner resizes it (keeping the ratio when fixed).
 */
public class CropOverlayView extends View {
    public CropListener listener;
    public ImageView croppingImageView;
    private boolean fixedAspectRatio;
    /**
     * The ratio parts are used only when fixedAspectRatio is set; both must be non-zero then,
     * because resetFrame and the resize divide by them.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint();
    /**
     * The last touch point in bitmap pixels, so each MOVE applies only the step since the previous
     * event.
     */
    private float lastX;
    private float lastY;
    /**
     * Decided on ACTION_DOWN: true when the touch began near the bottom-right corner.
     */
    private boolean resizing;
    /**
     * The smallest frame width and height during a resize, in bitmap pixels.
     */
    private static final float MIN_SIZE = 20;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3);
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    public void setCroppingImageView(PhotoView view) {
        croppingImageView = view;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public boolean getFixedAspectRatio() {
        return fixedAspectRatio;
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetFrame();
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    /**
     * The frame in the shown bitmap's pixels.
     */
    public Rect getCroppedImage() {
        Rect rect = new Rect();
        // round rounds each edge to the nearest whole pixel.
        frame.round(rect);
        return rect;
    }

    /**
     * Crops through a 16-bit copy when a full-colour one does not fit in memory; null if neither does.
     */
    public static Bitmap safeCrop(int width, int height, Bitmap source, int left, int top) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Drawing the source shifted by (-left, -top) copies the region that starts at (left,
            // top); any area past the source's edges keeps the new bitmap's initial pixels.
            new Canvas(bitmap).drawBitmap(source, -left, -top, null);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Callers must check for null, since a copy that does not fit returns null instead of
            // throwing.
            return null;
        }
    }

    private Bitmap shownBitmap() {
        Drawable drawable = croppingImageView == null ? null : croppingImageView.getDrawable();
        // Any drawable that is not a BitmapDrawable gives null, and a null bitmap turns off
        // drawing, touch handling and reset.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable.getCurrent()).getBitmap() : null;
    }

    private void resetFrame() {
        Bitmap bitmap = shownBitmap();
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (fixedAspectRatio) {
            // Compares width/height with x/y by cross-multiplying, and the wider side gives way.
            // For example, 4000x3000 at 1:1 gives 4000 > 3000, so the width becomes 3000, and the
            // centred frame is 3000x3000 with left 500 and top 0.
            if (width * aspectRatioY > height * aspectRatioX) {
                width = height * aspectRatioX / aspectRatioY;
            } else {
                height = width * aspectRatioY / aspectRatioX;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    private Matrix imageMatrix() {
        Matrix matrix = new Matrix(croppingImageView.getImageMatrix());
        // getLeft and getTop are relative to the parent, so this offset lines the two views up
        // when they share a parent.
        matrix.postTranslate(croppingImageView.getLeft() - getLeft(), croppingImageView.getTop() - getTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shownBitmap() == null) {
            return;
        }
        RectF shown = new RectF();
        imageMatrix().mapRect(shown, frame);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = shownBitmap();
        if (bitmap == null) {
            return false;
        }
        Matrix inverse = new Matrix();
        // The inverse takes the touch from overlay pixels into bitmap pixels.
        imageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Turns 48 overlay pixels into bitmap pixels; at a display scale of 0.25 the reach
                // is about 192 bitmap pixels.
                float reach = inverse.mapRadius(48);
                // Only the bottom-right corner resizes, and left and top stay fixed while it does.
                resizing = Math.abs(point[0] - frame.right) < reach && Math.abs(point[1] - frame.bottom) < reach;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = point[0] - lastX;
                float dy = point[1] - lastY;
                if (resizing) {
                    // Keeps each far edge between MIN_SIZE past the near edge and the bitmap's
                    // edge.
                    float right = Math.min(bitmap.getWidth(), Math.max(frame.left + MIN_SIZE, frame.right + dx));
                    float bottom = Math.min(bitmap.getHeight(), Math.max(frame.top + MIN_SIZE, frame.bottom + dy));
                    if (fixedAspectRatio) {
                        // Keeps the ratio by taking the smaller of the dragged width and the width
                        // that the dragged height allows. For example, at 1:1 with the frame from
                        // (0,0) to (300,200), min(300,200)=200 gives a 200x200 frame.
                        float width = Math.min(right - frame.left, (bottom - frame.top) * aspectRatioX / aspectRatioY);
                        right = frame.left + width;
                        bottom = frame.top + width * aspectRatioY / aspectRatioX;
                    }
                    frame.right = right;
                    frame.bottom = bottom;
                } else {
                    // Clamps the step so that the moved frame stays inside the bitmap on every
                    // side.
                    dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                    dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Saved for every action, DOWN included, so the first MOVE measures from the touch-down
        // point.
        lastX = point[0];
        lastY = point[1];
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }
}
