package com.fennomex.camera.lite.anim;

import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/** A vertical slide of a view into its place (entering) or out of it. */
public class SlideAnimation extends TranslateAnimation {

    public static class Builder {
        public float fromYDelta;
        public float toYDelta;
        public long duration;
        public boolean entering;
        public Interpolator interpolator;
        public AnimationEndListener listener;

        public SlideAnimation build() {
            SlideAnimation animation = new SlideAnimation(fromYDelta, toYDelta);
            animation.setDuration(duration);
            // A leaving view stays where the slide ends until its owner hides it.
            animation.setFillAfter(!entering);
            if (interpolator != null) {
                animation.setInterpolator(interpolator);
            }
            animation.setAnimationListener(listener);
            return animation;
        }
    }

    private SlideAnimation(float fromYDelta, float toYDelta) {
        super(0f, 0f, fromYDelta, toYDelta);
    }
}
