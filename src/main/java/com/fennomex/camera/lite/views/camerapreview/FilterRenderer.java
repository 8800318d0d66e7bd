package com.fennomex.camera.lite.views.camerapreview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.model.AspectRatio;
import com.fennomex.camera.lite.model.filter.FilterItem;
import com.fennomex.camera.lite.model.filter.helper.Filter;

import java.util.List;

/**
 * Over the preview: a sideways swipe moves to the next or previous filter of the filter panel
 * (unless the poster strip was the last list used), and the chosen filter's name shows for a
 * moment.
 */
public class FilterRenderer extends FrameLayout {
    /** The camera view's side of the overlay. */
    public interface FilterCallback {
        void onMakeupItemSelected(String makeupName);
    }

    /** The filter's name, shown for a second and a half. */
    public final class FilterNameView extends TextView {
        private final Runnable hide = new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
            }
        };

        FilterNameView(Context context) {
            super(context);
        }

        public void show() {
            HANDLER.removeCallbacks(hide);
            setVisibility(VISIBLE);
            HANDLER.postDelayed(hide, 1500L);
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** -1 none, 0 the filter list, 1 the poster strip. */
    public int lastListClicked = -1;
    public boolean supportSwipe = true;
    public EditPageHost editPageHost;
    /** The poster strip beside the filter panel. */
    public View posterScrollView;
    public FilterCallback filterCallback;
    public View selectedFilterParent;
    public FilterNameView filterNameView;
    private AspectRatio aspectRatio;

    public FilterRenderer(Context context) {
        this(context, null);
    }

    public FilterRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterNameView = new FilterNameView(context);
        filterNameView.setTextColor(Color.WHITE);
        filterNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        filterNameView.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        filterNameView.setVisibility(INVISIBLE);
        addView(filterNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));
        selectedFilterParent = filterNameView;
    }

    /** Drops a pending hide of the name. */
    public static void reset() {
        HANDLER.removeCallbacksAndMessages(null);
    }

    public void setSupportSwipe(boolean supportSwipe) {
        this.supportSwipe = supportSwipe;
    }

    public void setLastListClicked(int lastListClicked) {
        this.lastListClicked = lastListClicked;
    }

    public void updateSelectedFilter(Filter filter) {
        filterNameView.setText(filter.name);
    }

    public void setCurrentRotation(int rotation) {
        filterNameView.setRotation(rotation);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** Selects the filter beside the chosen one; false when the swipe changes nothing. */
    public boolean onSwipe(boolean next) {
        if (!supportSwipe || editPageHost == null || lastListClicked == 1) {
            return false;
        }
        List<FilterItem> items = editPageHost.getFilterList();
        if (items == null || items.isEmpty()) {
            return false;
        }
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selected = i;
                break;
            }
        }
        int index = selected + (next ? 1 : -1);
        if (index < 0 || index >= items.size()) {
            return false;
        }
        return editPageHost.selectFilter(items.get(index).filter.id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio != null) {
            int[] size = aspectRatio.fit(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size[0], size[1]);
        }
    }
}
