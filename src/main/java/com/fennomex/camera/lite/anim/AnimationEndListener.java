/*
 * Empty implementations of all three AnimationListener callbacks, so a subclass overrides only the
 * ones it needs.
 */
package com.fennomex.camera.lite.anim;

import android.view.animation.Animation;

/**
 * An AnimationListener whose callbacks do nothing until overridden.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
