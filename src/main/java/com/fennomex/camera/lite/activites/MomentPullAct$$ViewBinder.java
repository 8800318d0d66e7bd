/*
 * Connects a MomentPullAct to its layout. bind looks up each view by resource id in the given
 * source, stores it in the matching field of the target, and wraps three click handlers in
 * debouncing listeners. unbind clears those fields again. bind must run after the layout is
 * inflated, because findRequiredView fails with the description string when an id is missing.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class MomentPullAct$$ViewBinder<T extends MomentPullAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused local for the three views that also get a click listener.
        View view;
        target.mTouchView = finder.findRequiredView(source, R.id.moment_pull_container, "field 'mTouchView'");
        target.mTopLeftView = finder.findRequiredView(source, R.id.moment_pull_top_left, "field 'mTopLeftView'");
        target.mTopCenterView = finder.findRequiredView(source, R.id.moment_pull_top_center, "field 'mTopCenterView'");
        target.mTopRightView = finder.findRequiredView(source, R.id.moment_pull_top_right, "field 'mTopRightView'");
        target.mBelowLeftView = finder.findRequiredView(source, R.id.moment_pull_below_left, "field 'mBelowLeftView'");
        target.mBelowRightView = finder.findRequiredView(source, R.id.moment_pull_below_right, "field 'mBelowRightView'");
        target.mLoadingView = finder.findRequiredView(source, R.id.moment_pull_loading_view, "field 'mLoadingView'");
        target.mTitleView = finder.findRequiredView(source, R.id.moment_pull_title, "field 'mTitleView'");
        target.mSloganView = finder.findRequiredView(source, R.id.moment_pull_slogan, "field 'mSloganView'");
        target.mHintView = finder.findRequiredView(source, R.id.login_with_hint, "field 'mHintView'");
        // The description names both the field and the method, so an error for a missing view
        // reports both.
        view = finder.findRequiredView(source, R.id.login_with_fb_btn, "field 'mLoginFBView' and method 'onLoginWithFb'");
        target.mLoginFBView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
        // reaches onLoginWithFb once; that method also checks ClickThrottle itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginWithFb();
            }
        });
        view = finder.findRequiredView(source, R.id.login_with_gp_btn, "field 'mLoginGoogleView' and method 'onLoginWithGoogle'");
        target.mLoginGoogleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginWithGoogle();
            }
        });
        // moment_pull_open has no field, only a click handler, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.moment_pull_open, "method 'onOpenClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls only the fields; the click listeners set in bind stay attached to the views.
        target.mTouchView = null;
        target.mTopLeftView = null;
        target.mTopCenterView = null;
        target.mTopRightView = null;
        target.mBelowLeftView = null;
        target.mBelowRightView = null;
        target.mLoadingView = null;
        target.mTitleView = null;
        target.mSloganView = null;
        target.mHintView = null;
        target.mLoginFBView = null;
        target.mLoginGoogleView = null;
    }
}
