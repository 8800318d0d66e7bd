package org.galvalor.sdk.animation;

import android.animation.ObjectAnimator;

// Stand-in for the locker SDK's ShimmerAnimator: lets a text fade in and out.
public class ShimmerAnimator {
    public long duration;
    public int repeatCount;
    private ObjectAnimator animator;

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void start(ShimmerTextView view) {
        animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.start();
    }
}
