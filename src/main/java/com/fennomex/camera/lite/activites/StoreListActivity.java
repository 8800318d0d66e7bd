/*
 * Shows a paged, vertically scrolling list of store items of the one type passed in the launching
 * intent, with pull-to-refresh and a retry panel. onCreate wires the adapter, a scroll listener
 * that asks for the next page at the list's end, and the first load. loadPage builds a single
 * loader and callback on first use, and the loading flag keeps only one request in flight. Results
 * are handled on the UI thread: page 1 replaces the adapter's list, later pages are appended, and
 * failures either show the failed panel or roll the page counter back. page, hasMore, loading and
 * items are state shared by scrolling, refresh, retry and the callbacks.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.statistics.Analytics;
import com.fennomex.camera.lite.utils.ActivityCleaner;
import com.fennomex.camera.lite.store.StoreListAdapter;
import com.fennomex.camera.lite.store.model.StoreItem;
import com.fennomex.camera.lite.store.loader.StoreDataLoader3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StoreListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.titlebar_text)
    TextView mTitleView;
    @Bind(R.id.store_page_list)
    RecyclerView storePageListView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.store_load_failed_container)
    RelativeLayout loadFailedView;
    StoreListAdapter adapter;
    private StoreDataLoader3 loader;
    private StoreDataLoader3.StorePageCallback loaderCallback;
    /**
     * Read from the intent in onCreate; -1 means the extra was missing.
     */
    int type;
    private static String typeExtraKey = "key_type";
    private final int startPage = 1;
    /**
     * Number of the last page requested: raised before a scroll load, lowered again if that load
     * fails, and reset to startPage on refresh.
     */
    int page = startPage;
    /**
     * A page with fewer items than this ends paging, e.g. a page of 7 items sets hasMore to false.
     */
    private final int pageSize = 10;
    boolean hasMore = true;
    /**
     * Set in loadPage before a request and cleared in both callback paths, so requests made while
     * it is true are dropped.
     */
    boolean loading;
    /**
     * Set only from a first-page result and used only in onFailed to decide whether anything was
     * ever shown.
     */
    private List<StoreItem> items;

    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, StoreListActivity.class);
        intent.putExtra(typeExtraKey, type);
        return intent;
    }

    @OnClick(R.id.titlebar_left)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.store_load_failed_retry)
    void onRetry() {
        // Hides the panel and asks again for the current page, with no reset of page or hasMore.
        loadFailedView.setVisibility(View.GONE);
        loadCurrentPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(typeExtraKey, -1);
        // The activity finishes before any view is bound or the adapter is created, which is why
        // onResume checks adapter for null.
        if (type == -1) {
            finish();
            return;
        }
        setContentView(R.layout.activity_store_list);
        ButterKnife.bind(this);
        // Any type other than these three leaves the title text as the layout has it.
        switch (type) {
            case 100000:
                mTitleView.setText(R.string.sticker);
                break;
            case 200000:
                mTitleView.setText(R.string.filter);
                break;
            case 400000:
                mTitleView.setText(R.string.collage);
                break;
        }
        adapter = new StoreListAdapter(this, type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        storePageListView.setLayoutManager(layoutManager);
        storePageListView.setAdapter(adapter);
        storePageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // Visible items are refreshed only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null) {
                    adapter.updateVisibleItems(recyclerView);
                }
            }

            @Override
            public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Load the next page once the list is scrolled down to its end
                if (dy > 0 && !loading) {
                    // The end is reached when the visible extent plus the offset covers the whole
                    // range, e.g. extent 800 plus offset 1200 against range 2000.
                    if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                        if (hasMore) {
                            // Raised before the request; onFailed lowers it again so the next
                            // scroll asks for the same page.
                            page++;
                            loadPage(page, type);
                        } else {
                            Toast.makeText(StoreListActivity.this,
                                    getResources().getString(R.string.store_no_more), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        loadCurrentPage();

        Analytics.logEvent("store_list_ui", "store_home_ui");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            if (adapter.shownItems != null) {
                adapter.shownItems.clear();
            }
            adapter.updateVisibleItems(storePageListView);
        }
    }

    private void loadCurrentPage() {
        // Posting to the refresh layout runs the request and shows the spinner from the view's
        // message queue, after onCreate has returned.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadPage(page, type);
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Requests pageIdx, but the callbacks decide between replacing and appending by the page field
     * at reply time, not by pageIdx. A call made while loading is true is dropped without any
     * retry.
     */
    public final void loadPage(final int pageIdx, final int type) {
        if (loader == null) {
            loader = new StoreDataLoader3(CameraApp.getInstance());
        }
        if (loaderCallback == null) {
            loaderCallback = new StoreDataLoader3.StorePageCallback() {
                @Override
                public final void onLoaded(final StoreDataLoader3.StorePageResult result) {
                    // Moves result handling onto the UI thread, where the views and the shared
                    // fields are touched.
                    Task.call(new Callable<Object>() {
                        @Override
                        public final Object call() throws Exception {
                            loading = false;
                            List<StoreItem> pageItems = result.items;
                            // A null page or a short page ends paging.
                            hasMore = pageItems != null && pageItems.size() >= pageSize;
                            if (page == startPage) {
                                mRefreshLayout.setRefreshing(false);
                                items = pageItems;
                                adapter.items = pageItems;
                                adapter.notifyDataSetChanged();
                                // The 500 ms delay lets the list lay out the new rows before the
                                // visible items are computed.
                                mRefreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (adapter != null) {
                                            adapter.updateVisibleItems(storePageListView);
                                        }
                                    }
                                }, 500);
                                loadFailedView.setVisibility(View.GONE);
                            } else {
                                // Needed when the first page came back null and a later page is
                                // being appended.
                                if (adapter.items == null) {
                                    adapter.items = new ArrayList<>();
                                }
                                if (pageItems != null) {
                                    // The old size is the insert position, e.g. 10 existing items
                                    // plus a page of 10 gives notifyItemRangeInserted(10, 10).
                                    int insertStart = adapter.items.size();
                                    adapter.items.addAll(pageItems);
                                    adapter.notifyItemRangeInserted(insertStart, pageItems.size());
                                }
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public final void onFailed(final int errorCode) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public final Object call() throws Exception {
                            loading = false;
                            if (page == startPage) {
                                mRefreshLayout.setRefreshing(false);
                                // The failed panel appears only if no first page was ever loaded;
                                // an existing list stays on screen.
                                if (items == null) {
                                    loadFailedView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                page--;
                                Toast.makeText(StoreListActivity.this,
                                        getResources().getString(R.string.store_load_failed), Toast.LENGTH_SHORT).show();
                            }

                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            };
            loader.callback = loaderCallback;
        }
        if (!loading) {
            loading = true;
            loader.load(pageIdx, type);
        }
    }

    @Override
    public final void onRefresh() {
        // A refresh while a load is running only hides the spinner; the running load continues and
        // its result is used.
        if (loading) {
            mRefreshLayout.setRefreshing(false);
        } else {
            // Going back to the first page makes onLoaded replace the list rather than append to
            // it.
            page = startPage;
            hasMore = true;
            loadPage(this.page, this.type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCleaner.release(this);
    }
}
