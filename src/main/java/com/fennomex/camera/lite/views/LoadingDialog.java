/*
 * Shows a modal loading dialog with a title and a progress wheel, which can switch to an animated
 * success tick and then remove itself. The title travels in the fragment arguments from
 * newInstance to onCreateView. The finished flag separates the two ways the dialog can leave.
 * finishLoading, called directly or at the end of the tick animation, sets the flag and notifies a
 * BaseActivity host. Any other detach of a cancelable dialog reports to a DismissCallback taken
 * from the host activity in onAttach. startSuccessAnimation needs onCreateView to have run, since
 * it uses the views found there.
 */
package com.fennomex.camera.lite.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.ProgressWheel;
import com.fennomex.camera.lite.ad.widget.SuccessTickView;
import com.fennomex.camera.lite.base.BaseActivity;

public final class LoadingDialog extends DialogFragment {

    public interface DismissCallback {
        void onDismissed();
    }

    private AnimationSet maskAnimation;
    private FrameLayout successFrame;
    private View maskLeft, maskRight;
    private String title;
    private TextView titleText;
    private ProgressWheel progressWheel;
    private SuccessTickView successTick;
    private DismissCallback dismissCallback = null;
    private boolean finished = false;

    /**
     * The title is stored in the arguments bundle so onCreateView can read it back under the
     * "title" key.
     */
    public static LoadingDialog newInstance(String title) {
        LoadingDialog fragment = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public LoadingDialog() {
        setCancelable(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.snippet_progressbar_loading,
                container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        maskAnimation = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.success_mask_layout);
        successFrame = (FrameLayout) v.findViewById(R.id.success_frame);
        successTick = (SuccessTickView) v.findViewById(R.id.success_tick);
        successTick.setPaintColor(getContext().getResources().getColor(R.color.loading_dialog_bar_color));
        successTick.setLineWidth(2);
        progressWheel = (ProgressWheel) v.findViewById(R.id.progressWheel);
        progressWheel.setBarColor(getContext().getResources().getColor(R.color.loading_dialog_bar_color));
        maskLeft = successFrame.findViewById(R.id.mask_left);
        maskRight = successFrame.findViewById(R.id.mask_right);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        title = getArguments().getString("title");
        titleText.setText(title);
        // The dialog starts in the loading state, with the wheel visible and the success frame
        // hidden until startSuccessAnimation.
        progressWheel.setVisibility(View.VISIBLE);
        successFrame.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touches outside the dialog do not cancel it, but the dialog stays cancelable by other
        // means, such as the back key.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity becomes the callback only if none is set and the dialog is
            // cancelable. A host that does not implement the interface raises a cast exception,
            // which is swallowed, so the callback stays null.
            if (dismissCallback == null && isCancelable())
                dismissCallback = (DismissCallback) activity;
        } catch (Exception exception) {
            // Host activity does not implement the callback
        }
    }

    public void startSuccessAnimation() {
        Animation successBowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.success_bow_roate);
        progressWheel.setVisibility(View.GONE);
        successFrame.setVisibility(View.VISIBLE);
        // The first two child animations of the loaded mask set drive the left and right masks in
        // that order.
        maskLeft.startAnimation(maskAnimation.getAnimations().get(0));
        maskRight.startAnimation(maskAnimation.getAnimations().get(1));
        successTick.startTickAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the tick finishes drawing, the dialog closes itself through finishLoading.
                finished = true;
                finishLoading();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        maskRight.startAnimation(successBowAnim);
    }

    public void finishLoading() {
        // The flag is set before anything else so that onDetach does not report the removal as a
        // user dismissal, even when the activity is already gone.
        finished = true;
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        activity.getSupportFragmentManager().beginTransaction().remove(this).disallowAddToBackStack().commit();
        if (activity != null && activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.onLoadingFinished();
        }
    }

    @Override
    public void onDetach() {
        // Fires only for a detach that finishLoading did not cause, on a cancelable dialog with a
        // host callback.
        if (!finished && isCancelable() && dismissCallback != null)
            dismissCallback.onDismissed();
        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with a plain transaction. If commit throws IllegalStateException, the
        // dialog is simply not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            // Ignored when the state is already saved
        }
    }
}
