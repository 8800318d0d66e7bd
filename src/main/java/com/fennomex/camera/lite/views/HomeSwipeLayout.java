package com.fennomex.camera.lite.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the home screen's content so that it can be slid down; the guide animation shows that once.
 */
public class HomeSwipeLayout extends FrameLayout {

    public boolean pulledDown;
    public View contentView;
    private RecyclerView recyclerView;

    public HomeSwipeLayout(Context context) {
        super(context);
    }

    /** Moves the activity's content into this layout, which takes its place. */
    public void attach(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView = root.getChildAt(0);
        root.removeView(contentView);
        addView(contentView);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Slides the content down a little and back, once the list is at its top. */
    public void showGuideAnimation() {
        if (contentView == null || (recyclerView != null && recyclerView.canScrollVertically(-1))) {
            return;
        }
        final float distance = getHeight() / 6f;
        contentView.animate().translationY(distance).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                contentView.animate().translationY(0).setDuration(400);
            }
        });
    }
}
