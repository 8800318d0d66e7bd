package com.fennomex.camera.lite.activites;

import android.animation.ValueAnimator;

/**
 * The intro animation of MomentPullAct: the top-left and top-center tiles rise by offset, the
 * other three by height, as the value goes from 0 to 1. The fade that may follow starts from
 * these end positions.
 */
final class MomentPullAct$3 implements ValueAnimator.AnimatorUpdateListener {
    private final MomentPullAct activity;
    private final int offset;
    private final int height;

    MomentPullAct$3(MomentPullAct activity, int offset, int height) {
        this.activity = activity;
        this.offset = offset;
        this.height = height;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        activity.mTopLeftView.setTranslationY(-offset * value);
        activity.mTopCenterView.setTranslationY(-offset * value);
        activity.mTopRightView.setTranslationY(-height * value);
        activity.mBelowLeftView.setTranslationY(-height * value);
        activity.mBelowRightView.setTranslationY(-height * value);
    }
}
