package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns the page only when the shown photo is at the edge it is dragged away from,
 * so a zoomed photo pans first.
 */
public class PhotoViewPager extends ViewPager {

    public interface OnInterceptTouchListener {
        int getScrollEdge();
    }

    public static final class ScrollEdge {
        public static final int NONE = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int BOTH = 3;
    }

    private OnInterceptTouchListener interceptTouchListener;
    private float downX;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (interceptTouchListener != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int edge = interceptTouchListener.getScrollEdge();
            float dx = ev.getX() - downX;
            // dragging right shows the previous page and needs the left edge, and the other way round
            if (edge == ScrollEdge.NONE || (dx > 0 && edge == ScrollEdge.RIGHT) || (dx < 0 && edge == ScrollEdge.LEFT)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
