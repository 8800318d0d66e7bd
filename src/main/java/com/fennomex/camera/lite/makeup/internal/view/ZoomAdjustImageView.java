/*
 * Displays the drawable through its own matrix, displayMatrix. A size change fits the image to the
 * view, a pinch scales it about the midpoint between the fingers, and a one-finger drag moves it.
 * After each change the scale is clamped to between the fitting scale and eight times that, and
 * the position is clamped to the view. A move listener gets down, move and up with the view's
 * photo offset and scale, and it may claim one-finger moves. The fields baseScale, translateX and
 * translateY are set by computeBaseScale and read by resetScale, zoomTo and checkScale.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a photo fitted to the view; two fingers zoom, one finger pans a zoomed photo unless the
 * move listener takes the touch. The listener gets touches with the view's offset and scale, so
 * a touch maps to the photo as touch / scale + offset.
 */
public class ZoomAdjustImageView extends ImageView {
    public interface MoveListener {
        void onTouchDown(float transX, float transY, float scale, float touchX, float touchY);

        /** Returns true when it takes the move, so the photo is not panned. */
        boolean onTouchMove(float scale, float transX, float transY, float touchX, float touchY, float dx, float dy);

        void onTouchUp(float transX, float transY, float scale, float touchX, float touchY);
    }

    /**
     * 0 means not yet known; computeBaseScale leaves it at 0 while the view has no size or no
     * usable drawable, and checkScale skips its clamp then.
     */
    float baseScale;
    /**
     * resetScale and zoomTo replace this with a new Matrix rather than resetting it; each change
     * made here ends by passing it to setImageMatrix.
     */
    Matrix displayMatrix = new Matrix();
    float translateX;
    float translateY;
    private MoveListener moveListener;
    /**
     * lastX and lastY are stored after every event, while lastDistance is stored on a second
     * finger's down and on each two-finger move.
     */
    private float lastX, lastY, lastDistance;

    public ZoomAdjustImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomAdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void updateBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /** Fits the photo to the view again (once the view has a size). */
    public void resetScale() {
        // Cleared first so that a scale left from an earlier size or photo is not reused when the
        // drawable or the size is now missing.
        baseScale = 0f;
        computeBaseScale();
        if (baseScale != 0f) {
            displayMatrix = new Matrix();
            // The order matters: translating first centres the unscaled image, then scaling about
            // the view centre shrinks it in place. For a 1000x500 image in a 500x500 view, it
            // moves by (-250, 0), then scaling by 0.5 leaves it spanning x 0..500 and y 125..375.
            displayMatrix.postTranslate(translateX, translateY);
            displayMatrix.postScale(baseScale, baseScale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(displayMatrix);
        }
    }

    public void refresh() {
        invalidate();
    }

    /** The fitting scale, and the offsets that centre the unscaled photo. */
    void computeBaseScale() {
        Drawable d = getDrawable();
        // With no size, or no drawable with a positive width, there is nothing to fit, and the
        // division below would be by zero; the fields keep their old values.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // The smaller ratio makes the whole image fit: a 1000x500 image in a 500x500 view gives
        // min(0.5, 1) = 0.5.
        baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        // These offsets centre the unscaled image; resetScale applies them before it scales about
        // the view centre.
        translateX = (getWidth() - d.getIntrinsicWidth()) / 2f;
        translateY = (getHeight() - d.getIntrinsicHeight()) / 2f;
    }

    public float getInitScale() {
        // Computes the scale lazily, so a call made before any size change can still get a value
        // once the view has a size; otherwise it returns 0.
        if (baseScale == 0f) {
            computeBaseScale();
        }
        return baseScale;
    }

    public float getScale() {
        float[] values = new float[9];
        displayMatrix.getValues(values);
        // Only the x scale is read, since the matrices here are built with equal x and y scale
        // factors.
        return values[Matrix.MSCALE_X];
    }

    /** Shows photo point (cx, cy) in the middle of the view at the given scale. */
    public void zoomTo(float cx, float cy, float scale) {
        // Makes no change until the fitting scale is known, or when the scale is not positive.
        if (getInitScale() == 0f || scale <= 0f) {
            return;
        }
        displayMatrix = new Matrix();
        displayMatrix.setScale(scale, scale);
        // After scaling, photo point cx sits at cx * scale, and this shift moves it to the middle.
        // For example, cx 100, scale 2 and width 400 give a shift of 200 - 200 = 0, leaving the
        // point at x 200.
        displayMatrix.postTranslate(getWidth() / 2f - cx * scale, getHeight() / 2f - cy * scale);
        // The clamps can move the point off centre when the scale is out of range or when an edge
        // of the photo would otherwise show.
        checkScale();
        checkTranslation();
        setImageMatrix(displayMatrix);
    }

    /** Never smaller than the fitting scale, never above eight times it. */
    void checkScale() {
        float scale = getScale();
        // For example, with baseScale 0.5 a pinch down to 0.4 is scaled by 0.5 / 0.4 = 1.25 about
        // the view centre, back to 0.5; anything above 4 is pulled back to 4.
        if (baseScale != 0f && (scale < baseScale || scale > baseScale * 8)) {
            float target = scale < baseScale ? baseScale : baseScale * 8;
            displayMatrix.postScale(target / scale, target / scale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** Centres a dimension that is smaller than the view, else keeps the edges on the view. */
    void checkTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float[] v = new float[9];
        displayMatrix.getValues(v);
        float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
        // Each axis is handled on its own. If the scaled image fits, its offset becomes the
        // centring one; if not, the offset is clamped between (view - size) and 0, so no empty
        // band shows at either edge. For example, w 800 in a 500-wide view with offset -400 moves
        // by +100 to -300, and offset 50 moves by -50 to 0.
        float dx = w <= getWidth() ? (getWidth() - w) / 2f - v[Matrix.MTRANS_X]
                : Math.min(0, Math.max(getWidth() - w, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X];
        float dy = h <= getHeight() ? (getHeight() - h) / 2f - v[Matrix.MTRANS_Y]
                : Math.min(0, Math.max(getHeight() - h, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y];
        displayMatrix.postTranslate(dx, dy);
    }

    /** Lets go of the photo; the bitmap itself may still be in use elsewhere. */
    public void recycle() {
        setImageDrawable(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits the image whenever a drawable is set, dropping any zoom or pan.
        resetScale();
    }

    private float offsetX() {
        float[] v = new float[9];
        displayMatrix.getValues(v);
        // Gives the photo x under the view's left edge, found by solving screen = photo * scale +
        // trans at screen x 0.
        return -v[Matrix.MTRANS_X] / v[Matrix.MSCALE_X];
    }

    private float offsetY() {
        float[] v = new float[9];
        displayMatrix.getValues(v);
        return -v[Matrix.MTRANS_Y] / v[Matrix.MSCALE_Y];
    }

    private static float distance(MotionEvent event) {
        // Needs at least two pointers; it is only called on a second pointer's down and on moves
        // with two or more pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (moveListener != null) {
                    // The listener gets the offset first and then the scale, while onTouchMove
                    // takes the scale first.
                    moveListener.onTouchDown(offsetX(), offsetY(), getScale(), x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starts a pinch from the current finger spacing, so the first two-finger move
                // scales by the change from this spacing.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Stores the remaining finger's position as the last point, so the next one-finger
                // move does not jump by the distance between the two fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(keep);
                y = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    // lastDistance is 0 until a second finger has gone down, and this check keeps
                    // the division below from using it then.
                    if (lastDistance > 0) {
                        float factor = distance / lastDistance;
                        // Scales about the midpoint between the fingers so that the spot stays
                        // under them; for example, a spacing change from 100 to 120 enlarges by
                        // 1.2.
                        displayMatrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        checkScale();
                        checkTranslation();
                        setImageMatrix(displayMatrix);
                    }
                    lastDistance = distance;
                } else if (moveListener == null
                        || !moveListener.onTouchMove(getScale(), offsetX(), offsetY(), x, y, x - lastX, y - lastY)) {
                    displayMatrix.postTranslate(x - lastX, y - lastY);
                    checkTranslation();
                    setImageMatrix(displayMatrix);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveListener != null) {
                    // A cancel is reported the same way as an up, so a cancelled gesture still
                    // ends in onTouchUp.
                    moveListener.onTouchUp(offsetX(), offsetY(), getScale(), x, y);
                }
                break;
        }
        // These are stored after every action, including down, so the first move's delta is
        // measured from the touch-down point.
        lastX = x;
        lastY = y;
        // Consuming every event keeps the view receiving the rest of each gesture.
        return true;
    }
}
