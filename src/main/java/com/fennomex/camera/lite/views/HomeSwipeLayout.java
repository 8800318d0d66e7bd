package com.fennomex.camera.lite.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennomex.camera.lite.activites.MomentPullAct;

/**
 * Wraps the home screen's content so that it can be slid down; the guide animation shows that once.
 * A drag down while the list is at its top slides the content; a long one opens moments.
 */
public class HomeSwipeLayout extends FrameLayout {

    public boolean pulledDown;
    public View contentView;
    private RecyclerView recyclerView;
    private float downY;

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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && contentView != null
                && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float distance = Math.max(0, ev.getY() - downY);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            contentView.setTranslationY(distance);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance > getHeight() / 4f) {
            // Left down by the whole height; HomeActivity.onResume moves it back up.
            contentView.setTranslationY(0);
            contentView.offsetTopAndBottom(getHeight());
            pulledDown = true;
            Intent momentIntent = new Intent(getContext(), MomentPullAct.class);
            momentIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(momentIntent);
        } else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            contentView.animate().translationY(0).setDuration(200);
        }
        return contentView != null;
    }
}
