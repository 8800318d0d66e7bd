/*
 * Draws the background bitmap stretched over the whole view and, on top of it, the left part of
 * the animation bitmap, as wide as the current progress fraction of the view. The first animation
 * bitmap starts a 2-second animator from 0 to 1 that repeats forever in reverse. Each update
 * stores the fraction and redraws. Later bitmaps reuse the existing animator. Detaching cancels
 * it, and attaching starts it again if it is not running.
 */
package com.fennomex.camera.lite.store.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filter's preview: the original picture, with the filtered picture sweeping over it from left
 * to right and back, again and again.
 */
public class FilterGradualChangeView extends View {
    public Bitmap animationBitmap;
    private Bitmap bgBitmap;
    private float progress;
    private ValueAnimator animator;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public FilterGradualChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bitmap scaled to the width, keeping its aspect ratio. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // Height follows the width ratio, rounded and at least 1. For example, a 400×300 bitmap
        // scaled to width 200 becomes 200×150.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void setBgImageBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        invalidate();
    }

    public void setAnimationImageBitmap(Bitmap bitmap) {
        animationBitmap = bitmap;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bgBitmap != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bgBitmap, null, dst, null);
        }
        if (animationBitmap != null) {
            // The source strip and the destination strip take the same fraction of their widths,
            // so the strip is scaled just as the whole bitmap would be over the view. For example,
            // at progress 0.5 with a 600-wide bitmap on a 300-wide view, bitmap columns 0–300 fill
            // view columns 0–150.
            int edge = Math.round(getWidth() * progress);
            src.set(0, 0, Math.round(animationBitmap.getWidth() * progress), animationBitmap.getHeight());
            dst.set(0, 0, edge, getHeight());
            canvas.drawBitmap(animationBitmap, src, dst, null);
        }
    }
}
