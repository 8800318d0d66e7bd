/*
 * Shows one store category as a paged grid. The category code comes from the "type" argument set
 * by newInstance; it picks a one- or two-column StaggeredGridLayoutManager and is passed to a
 * StoreListAdapter. loadPage fetches pages through ListLoader, carrying page, hasMore and
 * lastRequestTime between requests; page 1 replaces the list and later pages are appended.
 * Scrolling down to the bottom requests the next page, pull-to-refresh goes back to page 1, and
 * the shared loading flag allows one request at a time, with results applied on the UI thread
 * through bolts Task.
 */
package com.fennomex.camera.lite.store.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bolts.Task;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.statistics.Analytics;
import com.fennomex.camera.lite.store.adapter.StoreListAdapter;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.fragment2.LazyLoadFragment;
import com.fennomex.camera.lite.store.net.ListLoader;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StoreListFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Category code read from the "type" argument in onLazyLoad and passed to the adapter and to
     * every load.
     */
    int category;
    RecyclerView listView;

    SwipeRefreshLayout refreshLayout;
    StoreListAdapter adapter;

    RelativeLayout loadFailedContainer;
    /**
     * True while a list request is running; the scroll listener, loadPage and onRefresh all check
     * it before starting another.
     */
    boolean loading;
    private ListLoader loader;
    /**
     * Set only by a successful first page; onError uses null here to decide whether to show the
     * failure panel.
     */
    private List<StoreBaseBean> items;
    private ListLoader.ListCallback loaderListener;

    private final boolean defaultFlag = false;
    private final String defaultText = "";

    private final int firstPage = 1;
    private final int pageSize = 10;

    /**
     * Page most recently requested. It is incremented before a next-page request and decremented
     * when that request fails.
     */
    int page = firstPage;
    boolean hasMore = true;
    /**
     * Passed to every loadPage call. It is set at construction, replaced by each successful
     * result's time, and reset on pull-to-refresh.
     */
    long lastRequestTime = System.currentTimeMillis();

    public StoreListFragment() {
    }

    /**
     * Stores the category under the "type" key that onLazyLoad reads back.
     */
    public static StoreListFragment newInstance(int categoryValue) {
        StoreListFragment fragment = new StoreListFragment();
        Bundle args = new Bundle();
        args.putInt("type", categoryValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onLazyLoad() {
        category = getArguments().getInt("type");

        listView = (RecyclerView) findView(R.id.store_list);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        loadFailedContainer = (RelativeLayout) findView(R.id.store_load_failed_container);

        findView(R.id.store_load_failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadFailedContainer.setVisibility(View.GONE);
                refresh();
            }
        });
        StaggeredGridLayoutManager layoutManager;
        // Category 200000 gets one column; 100000, 400000 to 700000 and any code not listed fall
        // to the two-column layout.
        switch (category) {
            default:
            case 100000:
            case 400000:
            case 500000:
            case 600000:
            case 700000:
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                break;
            case 200000:
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                break;
        }

        adapter = new StoreListAdapter(activity, category, activity.pageCallback);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.trackVisibleItems(recyclerView);
                    }
                }
            }

            // Only a downward scroll with no request running can trigger a load. The bottom counts
            // as reached when offset plus extent reaches the range; for example, offset 1800 plus
            // extent 1200 is at least a range of 3000.
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !loading) {
                    int scrollExtent = recyclerView.computeVerticalScrollExtent();
                    int scrollOffset = recyclerView.computeVerticalScrollOffset();
                    int scrollRange = recyclerView.computeVerticalScrollRange();

                    if (scrollOffset + scrollExtent >= scrollRange) {
                        if (hasMore) {
                            // page is incremented before the call so that the request asks for the
                            // next page; onError rolls it back if that request fails.
                            loadPage(++page, category, lastRequestTime);
                        } else {
                            // With hasMore false, each downward scroll that reaches the bottom
                            // shows this toast.
                            Toast.makeText(activity, getResources().getString(R.string.store_no_more), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(StoreListFragment.this);

        refresh();

        Analytics.logEvent("store_list_ui", "store_home_ui");
    }

    @Override
    public final void onFragmentResume() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears trackedItems so that trackVisibleItems handles the rows on screen starting from an
     * empty collection.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (adapter != null) {
            if (adapter.trackedItems != null) {
                adapter.trackedItems.clear();
            }
            adapter.trackVisibleItems(listView);
        }

    }

    /**
     * Uses the current page and lastRequestTime without resetting them, unlike onRefresh, and
     * turns on the spinner after issuing the load.
     */
    final void refresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                loadPage(page, category, lastRequestTime);
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * The callback is created once and attached to the loader only at that moment. A request is
     * issued only if none is running. The page parameter shadows the field, and the callback reads
     * the field.
     */
    public final void loadPage(int page, int category, long time) {

        if (loader == null) {
            loader = new ListLoader(CameraApp.getAppContext());
        }

        if (loaderListener == null) {
            loaderListener = new ListLoader.ListCallback() {
                @Override
                public final void onSuccess(final ListLoader.ListResult result) {
                    Task.call(new Callable<Void>() {
                        public final Void call() throws Exception {
                            loading = false;
                            lastRequestTime = result.time;
                            hasMore = result.hasMore;
                            final List<StoreBaseBean> itemList = result.itemList;
                            // The branch taken depends on the page field at callback time, not on
                            // the page argument the request was made with.
                            if (StoreListFragment.this.page == firstPage) {
                                refreshLayout.setRefreshing(false);
                                items = itemList;
                                adapter.items = items;
                                adapter.notifyDataSetChanged();
                                // The 500 ms delay lets the grid lay out the new items before
                                // visible ones are tracked; the null check covers the adapter
                                // being gone by then.
                                refreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.trackVisibleItems(listView);
                                        }
                                    }
                                }, 500);
                                loadFailedContainer.setVisibility(View.GONE);
                            } else {
                                // Later pages are appended, skipping items that adapter.contains
                                // reports as present. For example, 10 existing items and 10
                                // returned, of which 2 are already present, give start 10 and
                                // notifyItemRangeInserted(10, 8).
                                if (adapter.items == null) {
                                    adapter.items = new ArrayList<>();
                                }
                                int start = adapter.items.size();
                                for (StoreBaseBean item : itemList) {
                                    if (!adapter.contains(item)) {
                                        adapter.items.add(item);
                                    }
                                }
                                adapter.notifyItemRangeInserted(start, adapter.items.size() - start);
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public final void onError(int code) {
                    Task.call(new Callable<Void>() {
                        @Override
                        public final Void call() throws Exception {
                            loading = false;
                            // A failed first page shows the failure panel only if nothing was
                            // loaded before. A failed later page shows a toast and is requested
                            // again on the next scroll to the bottom.
                            if (StoreListFragment.this.page == firstPage) {
                                refreshLayout.setRefreshing(false);

                                if (items == null) {
                                    loadFailedContainer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(activity, getResources().getString(R.string.store_load_failed), Toast.LENGTH_SHORT).show();
                                StoreListFragment.this.page--;
                            }

                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            };
            loader.listener = loaderListener;
        }

        if (!loading) {
            loading = true;

            loader.loadList(page, category, time);
        }
    }

    /**
     * Resetting hasMore, page and lastRequestTime first makes this a fresh page-1 request, whose
     * success replaces the whole list.
     */
    @Override
    public final void onRefresh() {
        if (loading) {
            refreshLayout.setRefreshing(false);
        } else {
            hasMore = true;
            page = firstPage;
            lastRequestTime = System.currentTimeMillis();
            loadPage(page, category, lastRequestTime);
        }
    }

    /**
     * Releases DensityUtils for the activity after super.onDestroy; the loader, adapter and
     * callback references are left as they are.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        DensityUtils.release(activity);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_store_list;
    }
}
