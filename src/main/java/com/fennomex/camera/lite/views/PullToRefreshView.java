package com.fennomex.camera.lite.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a list and asks its listener for more items when the list is scrolled to its end.
 */
public class PullToRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onLoadMore();
    }

    private OnRefreshListener listener;
    private boolean canRefresh;
    private boolean canLoad;
    private boolean loading;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a load. With reset the list has only moved and loading more stays as it was; otherwise
     * hasMore says whether another page may be asked for.
     */
    public void setLoadState(boolean reset, boolean hasMore, boolean loaded) {
        loading = false;
        if (!reset) {
            canLoad = hasMore;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && canLoad && !loading && listener != null && !recyclerView.canScrollVertically(1)) {
                        loading = true;
                        listener.onLoadMore();
                    }
                }
            });
        }
    }
}
