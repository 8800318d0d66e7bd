/*
 * Builds a full-screen tinted overlay from a Builder's fields. show adds the overlay to the
 * activity's decor view, moves the text block below the target view and, if autoDismiss is set,
 * schedules dismiss. dismiss removes the overlay from its parent, after a 300 ms fade when
 * needExitAnim is set, and does nothing once the overlay is gone. A click anywhere on the overlay
 * calls dismiss.
 */
package com.fennomex.camera.lite.views.fancyAnimationView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-time guide over the whole screen: a tinted layer with a title (and a description) under
 * the target view. A tap removes it; with autoDismiss it also goes by itself after a few seconds.
 */
public class GuideOverlay extends FrameLayout implements View.OnClickListener {

    public static class Builder {
        private final Activity activity;
        public View targetView;
        public boolean needExitAnim;
        public String title;
        public String description;
        /**
         * The colour of the whole overlay; the default of 0 is fully transparent.
         */
        public int overlayColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public GuideOverlay build() {
            return new GuideOverlay(this);
        }
    }

    private static final long AUTO_DISMISS_DELAY = 3000;

    /**
     * Read in show, so it must be set before show is called.
     */
    public boolean autoDismiss = true;
    private final Builder builder;
    private final TextView titleView;

    GuideOverlay(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        setBackgroundColor(builder.overlayColor);
        // The overlay is clickable and covers the window, so touches don't reach the views under
        // it.
        setOnClickListener(this);
        LinearLayout texts = new LinearLayout(builder.activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(builder.activity);
        titleView.setText(builder.title);
        texts.addView(titleView);
        if (builder.description != null) {
            TextView descriptionView = new TextView(builder.activity);
            descriptionView.setText(builder.description);
            texts.addView(descriptionView);
        }
        // Centred horizontally at the top until show moves it down.
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void show() {
        ViewGroup root = (ViewGroup) builder.activity.getWindow().getDecorView();
        // Matched to the decor view, so the overlay covers the full window.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.targetView != null) {
            int[] location = new int[2];
            builder.targetView.getLocationInWindow(location);
            // The target's top in window pixels plus its height puts the text just below it. The
            // target must already be laid out, or both values read 0.
            getChildAt(0).setTranslationY(location[1] + builder.targetView.getHeight());
        }
        if (autoDismiss) {
            // Runs after 3000 ms; if a tap has already removed the overlay, dismiss's parent check
            // makes it return.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, AUTO_DISMISS_DELAY);
        }
    }

    public void dismiss() {
        // Guards repeat calls, such as a tap followed by the timer.
        if (getParent() == null) {
            return;
        }
        if (builder.needExitAnim) {
            animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the fade ends, since the overlay may already be gone by
                    // then.
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(GuideOverlay.this);
                    }
                }
            });
        } else {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
