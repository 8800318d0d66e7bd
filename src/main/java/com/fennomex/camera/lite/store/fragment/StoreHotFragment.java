/*
 * Shows the store's hot page. On the first lazy load it wires a RecyclerView backed by
 * StoreHomeAdapter inside a pull-to-refresh layout, requests home data through HomeLoader, and
 * requests native ads through NativeAdManager. Loader callbacks switch to the UI thread with bolts
 * Task, hand the result to the adapter and, 500 ms later, ask it to load the visible items. The
 * loading flag is shared by loadData, onRefresh and the callbacks, so only one home request runs
 * at a time. A loaded ad turns on the adapter's banner row and is bound into its banner holder
 * after a delay. onResume and onPause start and stop the ad handler's message 1, and onDestroy
 * detaches listeners and drops the adapter, ad and loader references.
 */
package com.fennomex.camera.lite.store.fragment;

import android.animation.ObjectAnimator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import bolts.Task;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.loader.NativeAdManager;
import com.fennomex.camera.lite.ad.widget.AdImageDisplayer;
import com.fennomex.camera.lite.ad.widget.NativeAdView;
import com.fennomex.camera.lite.ad.widget.R5AdsBannerView;
import com.fennomex.camera.lite.credit.CreditTaskNavigator;
import com.fennomex.camera.lite.statistics.Analytics;
import com.fennomex.camera.lite.store.StoreHomeActivity;
import com.fennomex.camera.lite.store.adapter.CategoryItemAdapter;
import com.fennomex.camera.lite.store.adapter.StoreHomeAdapter;
import com.fennomex.camera.lite.store.fragment2.LazyLoadFragment;
import com.fennomex.camera.lite.store.net.HomeLoader;
import com.fennomex.camera.lite.util.DensityUtils;

import org.galvalor.stark.nativeads.e_2;
import org.galvalor.stark.nativeads.k_2;
import org.galvalor.stark.nativeads.m_2;
import org.galvalor.stark.nativeads.q;
import org.galvalor.stark.nativeads.s;

import java.util.concurrent.Callable;

/**
 * onLazyLoad must run before refresh, onRefresh or the ad listener use refreshLayout, adapter or
 * hotList, because those fields are assigned there.
 */
public final class StoreHotFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    StoreHomeAdapter adapter;
    RelativeLayout loadFailedContainer;
    RecyclerView hotList;
    /**
     * Set when loadHome is issued and cleared by either callback; while it is true, loadData and
     * onRefresh do not start another request.
     */
    boolean loading;
    /**
     * Last successful home result. It stays null until the first success, and onError uses that
     * null to decide whether to show the failure panel.
     */
    HomeLoader.HomeResult hotData;
    /**
     * Created on the first onLazyLoad and nulled in onDestroy; onResume and onPause touch its
     * handler only while it is non-null.
     */
    private NativeAdManager adLoader;
    private NativeAdManager.AdLoadListener adListener;
    private StoreHomeActivity.PageCallback hotPage;
    private StoreHomeActivity.SourceCallback hotSource;
    private HomeLoader loader;
    private HomeLoader.HomeCallback loaderListener;
    private final boolean flagDefault = false;
    private final String textDefault = "";

    public StoreHotFragment() {
    }

    /**
     * The work is posted to refreshLayout. The spinner is switched on even when loadData skips the
     * request because one is already running, and that request's callback switches it off.
     */
    final void refresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public final void run() {
                StoreHotFragment.this.loadData();
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Creates the loader and one shared callback on first use, attaches the callback on every
     * call, and then calls loadHome only when no request is running.
     */
    private void loadData() {

        if (loader == null) {
            loader = new HomeLoader(CameraApp.getAppContext());
        }

        if (loaderListener == null) {
            loaderListener = new HomeLoader.HomeCallback() {
                @Override
                public final void onSuccess(final HomeLoader.HomeResult result) {
                    // The flag is cleared here, before the UI-thread task is queued, whereas
                    // onError clears it inside its UI-thread task.
                    StoreHotFragment.this.loading = false;
                    Task.call(new Callable<Void>() {
                        @Override
                        public final Void call() throws Exception {
                            refreshLayout.setRefreshing(false);
                            loadFailedContainer.setVisibility(View.GONE);

                            hotData = result;
                            adapter.refreshSections(hotData, StoreHotFragment.this);
                            // The 500 ms delay lets the list lay out the new sections before
                            // visible items are loaded. The null check covers onDestroy clearing
                            // adapter during that window.
                            refreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.loadVisibleItems(hotList);
                                    }
                                }
                            }, 500);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public final void onError() {
                    Task.call(new Callable<Void>() {
                        @Override
                        public final Void call() throws Exception {
                            StoreHotFragment.this.loading = false;
                            refreshLayout.setRefreshing(false);

                            // Content from an earlier success stays on screen; the failure panel
                            // appears only when nothing has loaded yet.
                            if (hotData == null) {
                                loadFailedContainer.setVisibility(View.VISIBLE);
                            }

                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            };
        }

        // This is set on each call, not only when the callback is first created.
        loader.listener = loaderListener;

        if (!loading) {
            loading = true;
            loader.loadHome();
        }
    }

    @Override
    public final void onLazyLoad() {
        hotPage = activity.pageCallback;
        hotSource = activity.sourceCallback;

        hotList = (RecyclerView) findView(R.id.store_hot_list);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        loadFailedContainer = (RelativeLayout) findView(R.id.store_load_failed_container);
        // Retry hides the failure panel and goes through refresh, so the spinner shows while the
        // new request runs.
        findView(R.id.store_load_failed_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadFailedContainer.setVisibility(View.GONE);
                refresh();
            }
        });

        refreshLayout.setOnRefreshListener(StoreHotFragment.this);

        adapter = new StoreHomeAdapter(activity, hotPage, hotSource);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        hotList.setLayoutManager(linearLayoutManager);
        hotList.setAdapter(adapter);
        // When scrolling stops, the adapter loads the items now visible. This listener, the
        // post-load delay and onResume are the three places in this file that call
        // loadVisibleItems.
        hotList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter != null) {
                        adapter.loadVisibleItems(recyclerView);
                    }
                }
            }
        });

        // refresh posts the first home load; the ad request below starts without waiting for it.
        refresh();

        Analytics.logEvent("store_home_ui", "home_page");

        // adLoader survives repeated onLazyLoad calls, so ads are requested once per fragment
        // until onDestroy clears it.
        if (adLoader == null) {
            // The manager is built with three id strings, and onDestroy tears down its three
            // loaders.
            adLoader = new NativeAdManager(activity, "AceCam-MallRoundCard1-Native-0023", "AceCam-MallRoundCard2-Native-0024", "AceCam-MallRoundCard3-Native-0025");
            adListener = new NativeAdManager.AdLoadListener() {
                @Override
                public final void onAdLoaded(final e_2 nativeAd) {
                    // An ad that arrives after onDestroy has nulled the adapter is ignored.
                    if (adapter != null) {
                        // Only the first loaded ad sets hasBanner and forces a full rebind so that
                        // the adapter shows its banner row; later ads reuse that row.
                        if (!adapter.hasBanner) {
                            adapter.hasBanner = true;
                            adapter.notifyDataSetChanged();
                        }
                        // The 500 ms delay gives the list time to bind the banner row and fill
                        // bannerHolder. If the holder or its banner view is still missing, or
                        // nativeAd is null, this ad is not bound.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    if (adapter.bannerHolder != null) {
                                        StoreHomeAdapter.BannerHolder holder = adapter.bannerHolder;
                                        if (holder.bannerView != null) {
                                            R5AdsBannerView bannerView = holder.bannerView;
                                            if (nativeAd != null) {
                                                // Any ad the banner view already holds has j()
                                                // called on it before the reference is replaced, the
                                                // same call onDestroy makes on the ad it still
                                                // holds.
                                                if (bannerView.nativeAd != null) {
                                                    bannerView.nativeAd.j();
                                                }
                                                bannerView.nativeAd = nativeAd;
                                                bannerView.adView.setTitleHeight(bannerView.titleHeight);
                                                NativeAdView adView = bannerView.adView;
                                                if (nativeAd != null) {
                                                    // The branch depends on i(). When it is true, the ad
                                                    // goes into bannerContainer with an s.a_2 built
                                                    // around that container. When it is false, the
                                                    // card's own views are filled and the s.a_2 is built
                                                    // around the whole adView.
                                                    if (nativeAd.i()) {
                                                        // Banner-style ad: show the banner container instead of the card
                                                        adView.contentView.setVisibility(View.GONE);
                                                        adView.bannerContainer.setVisibility(View.VISIBLE);
                                                        adView.bannerContainer.removeAllViews();
                                                        adView.bannerMark.setVisibility(View.VISIBLE);
                                                        s.a_2 binderBuilder = new s.a_2(adView.bannerContainer);
                                                        binderBuilder.h = R.id.banner_container_mb;
                                                        nativeAd.a(binderBuilder.a());
                                                    } else {
                                                        adView.contentView.setVisibility(View.VISIBLE);
                                                        adView.bannerContainer.setVisibility(View.GONE);
                                                        adView.bannerMark.setVisibility(View.GONE);
                                                        q adData = nativeAd.c();
                                                        // Each text is set only when it is non-empty, so a
                                                        // missing value leaves whatever text the view
                                                        // already had.
                                                        if (adData != null) {
                                                            String title = adData.m;
                                                            if (!TextUtils.isEmpty(title)) {
                                                                adView.titleView.setText(title);
                                                            }
                                                            String text = adData.n;
                                                            if (!TextUtils.isEmpty(text)) {
                                                                adView.textView.setText(text);
                                                            }
                                                            String buttonText = adData.l;
                                                            if (!TextUtils.isEmpty(buttonText)) {
                                                                adView.buttonView.setText(buttonText);
                                                            }
                                                            // The icon is shown first and hidden again only when
                                                            // the ad has no icon object or its b string is
                                                            // empty; otherwise m_2.a gets the URL, the icon view
                                                            // and an AdImageDisplayer.
                                                            adView.iconView.setVisibility(View.VISIBLE);
                                                            k_2 icon = adData.j;
                                                            if (icon != null) {
                                                                String iconUrl = icon.b;
                                                                if (!TextUtils.isEmpty(iconUrl)) {
                                                                    m_2.a(iconUrl, adView.iconView, new AdImageDisplayer(adView.getContext()));
                                                                } else {
                                                                    adView.iconView.setVisibility(View.GONE);
                                                                }
                                                            } else {
                                                                adView.iconView.setVisibility(View.GONE);
                                                            }
                                                        }
                                                        // Six view ids from the card layout go into the
                                                        // builder's fields before a() builds the value
                                                        // passed to nativeAd.a.
                                                        s.a_2 binderBuilder = new s.a_2(adView);
                                                        binderBuilder.j = R.id.card_content_bg;
                                                        binderBuilder.g = R.id.rl_ad_icon;
                                                        binderBuilder.c = R.id.card_title;
                                                        binderBuilder.d = R.id.card_text;
                                                        binderBuilder.e = R.id.card_footer_btn;
                                                        binderBuilder.h = R.id.ad_choice_container;
                                                        nativeAd.a(binderBuilder.a());
                                                    }
                                                }
                                                // This runs after either branch: contentView slides
                                                // from a translationX of 1000 px to 0 over 500 ms.
                                                ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView.adView.contentView, View.TRANSLATION_X,
                                                        1000.0F, 0.0F);
                                                animator.setDuration(500L);
                                                animator.start();
                                            }
                                        }
                                    }
                                }
                            }
                        }, 500);
                    }
                }
            };
            // The listener is attached before loadAds so that results from this request reach it.
            adLoader.listener = adListener;
            adLoader.loadAds();
        }
    }

    /**
     * When the banner is present, only positions from 1 onward are rebound; for example, an item
     * count of 6 gives notifyItemRangeChanged(1, 5), which covers positions 1 to 5.
     */
    @Override
    public final void onFragmentResume() {
        if (this.adapter != null) {
            if (adapter.hasBanner) {
                // Keep the banner row at position 0 untouched
                adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * While a request is running, the pull gesture only stops its own spinner, and the pending
     * request's callback updates the list.
     */
    @Override
    public final void onRefresh() {
        if (this.loading) {
            refreshLayout.setRefreshing(false);
        } else {
            this.loadData();
        }
    }

    /**
     * Clears the trackedItems of every nested CategoryItemAdapter among the rows currently
     * attached, so those adapters start from empty collections before loadVisibleItems runs on the
     * outer list.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (adapter != null) {
            RecyclerView.LayoutManager manager = hotList.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
                    View childView = linearLayoutManager.getChildAt(i);
                    // Only rows whose layout holds store_page_recyclerview with a
                    // CategoryItemAdapter are touched; other rows are skipped.
                    RecyclerView recyclerView = (RecyclerView) childView.findViewById(R.id.store_page_recyclerview);
                    if (recyclerView != null) {
                        RecyclerView.Adapter childAdapter = recyclerView.getAdapter();
                        if (childAdapter instanceof CategoryItemAdapter) {
                            CategoryItemAdapter itemAdapter = (CategoryItemAdapter) childAdapter;
                            if (itemAdapter.trackedItems != null) {
                                itemAdapter.trackedItems.clear();
                            }
                        }
                    }
                }
            }

            adapter.loadVisibleItems(hotList);
        }

        if (adLoader != null) {
            // Restart the periodic ad refresh unless ads are disabled
            if (!CreditTaskNavigator.isAdFree() && adLoader.handler != null) {
                // Removing message 1 before sending it leaves a single delayed message 1 from this
                // call, so repeated resumes do not stack; the delay is adLoader.refreshInterval.
                adLoader.handler.removeMessages(1);
                adLoader.handler.sendEmptyMessageDelayed(1, adLoader.refreshInterval);
            }
        }
    }

    /**
     * Cancels any pending message 1 while the fragment is paused; onResume schedules it again
     * unless the user is ad free.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (adLoader != null) {
            if (adLoader.handler != null) {
                adLoader.handler.removeMessages(1);
            }
        }
    }

    /**
     * Runs its teardown before super.onDestroy: first the ad loaders, then the banner ad, the
     * adapter and the home loader. After this, the delayed runnables that check adapter for null
     * do nothing.
     */
    @Override
    public final void onDestroy() {
        if (adLoader != null) {
            // Each loader's listener is removed before that loader is destroyed.
            adLoader.firstLoader.removeListener(adLoader.firstListener);
            adLoader.secondLoader.removeListener(adLoader.secondListener);
            adLoader.thirdLoader.removeListener(adLoader.thirdListener);
            adLoader.firstLoader.destroy();
            adLoader.secondLoader.destroy();
            adLoader.thirdLoader.destroy();
            adLoader.listener = null;
            adLoader.currentIndex = -1;
            adLoader.handler = null;
            adLoader = null;
        }
        adListener = null;

        if (adapter != null) {
            if (adapter.bannerHolder != null) {
                StoreHomeAdapter.BannerHolder holder = adapter.bannerHolder;
                if (holder.bannerView != null) {
                    R5AdsBannerView bannerView = holder.bannerView;
                    // The banner view is emptied and its ad gets j() before the holder and adapter
                    // references are cleared.
                    bannerView.removeAllViews();
                    if (bannerView.nativeAd != null) {
                        bannerView.nativeAd.j();
                        bannerView.nativeAd = null;
                    }
                    holder.bannerView = null;
                }
                adapter.bannerHolder = null;
            }
            adapter = null;
        }

        if (hotList != null) {
            // Detaching the adapter lets hotList drop its own reference, in addition to the
            // adapter field being nulled above.
            hotList.setAdapter(null);
        }

        if (loader != null) {
            // The listener is removed from the loader before the loader reference is dropped.
            loader.listener = null;
            loader = null;
        }
        // With loaderListener null, a later loadData builds a new callback.
        hotData = null;
        loaderListener = null;

        super.onDestroy();
        // DensityUtils.release is called for the activity after super.onDestroy.
        DensityUtils.release(activity);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_store_hot;
    }
}
