package com.fennomex.camera.lite.views.camerapreview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;


/**
 * Covers the preview while the camera switches or changes crop: it darkens to black and clears
 * again, and tells the listener when it starts and when it has cleared.
 */
public class CameraRenderer extends RatioView {
    private static final long SWITCH_DURATION = 300L;

    private ValueAnimator animator;
    private int shade;

    public CameraRenderer(Context context) {
        this(context, null);
    }

    public CameraRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener gets no Animation object: the shade is drawn, not a view animation. */
    public void playSwitchAnimation(final Animation.AnimationListener listener) {
        clearAnimation();
        animator = ValueAnimator.ofInt(0, 255, 0);
        animator.setDuration(2 * SWITCH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shade = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shade = 0;
                invalidate();
                listener.onAnimationEnd(null);
            }
        });
        animator.start();
    }

    public boolean isSwitching() {
        return animator != null && animator.isRunning();
    }

    /** Also stops a switch shade, without telling its listener. */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
            shade = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shade > 0) {
            canvas.drawColor(Color.argb(shade, 0, 0, 0));
        }
    }
}
