/*
 * Shows the store home screen: a vertical list of store pages inside a pull-to-refresh layout, a
 * failure panel with a retry button, an auto-advancing banner and an account avatar. onCreate
 * binds the views, sets up the page adapter and scroll listener, and starts the first load. It
 * also registers an account receiver that redraws the avatar, and onDestroy unregisters it. Loads
 * go through one lazily created StoreDataLoader2 whose callback moves back to the UI thread
 * through Bolts, and the dataRequested flag keeps a second load from starting while one is
 * pending. Message 1000 on bannerHandler drives the banner. Start, restart and touch release
 * re-post it; pause, stop and touch cancel it.
 */
package com.fennomex.camera.lite.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.utils.ActivityCleaner;
import com.fennomex.camera.lite.store.StoreBannerView;
import com.fennomex.camera.lite.store.StoreCardAdapter;
import com.fennomex.camera.lite.store.StoreHomeAdapter;
import com.fennomex.camera.lite.store.model.StoreItem;
import com.fennomex.camera.lite.store.data.StoreDataLoader2;
import com.fennomex.camera.lite.views.CircularImageView;

import org.njord.account.core.data.NjordAccountReceiver;
import org.njord.account.core.helper.AccountHelper;
import org.njord.account.core.model.Account;
import org.njord.account.core.util.ActivityStarter;
import org.njord.account.ui.view.LoginActivity;
import org.njord.account.ui.view.ProfileCenterActivity;

import java.util.concurrent.Callable;

public class StoreHomeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.store_page_outer_list)
    RecyclerView storePageList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.titlebar_text)
    TextView mTitleView;

    @Bind(R.id.store_load_failed_container)
    RelativeLayout loadFailedView;

    @Bind(R.id.account_iv)
    CircularImageView accountCircularView;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives as long as the
     * activity.
     */
    NjordAccountReceiver accountReceiver;
    /**
     * Last successful load result; it stays null until the first success, and onLoadFailed uses
     * that to decide whether to show the failure panel.
     */
    StoreDataLoader2.LoadResult loadedData;
    StoreHomeAdapter pageAdapter;

    private final boolean enabled = false;
    private final String tag = "";

    /**
     * True from the moment loadData calls load until one of the loader callbacks clears it.
     */
    boolean dataRequested;
    /**
     * Created on the first loadData call and reused for every later load.
     */
    private StoreDataLoader2 dataLoader;
    private StoreDataLoader2.LoadCallback loadCallback;

    /** Opens the store home; callers pass the store type they came for. */
    public static void start(Context context, int type) {
        // The type argument is not put into the intent, so every call opens the same screen with
        // no extras.
        context.startActivity(new Intent(context, StoreHomeActivity.class));
    }

    @OnClick(R.id.account_iv)
    void onAccountClick() {
        // Opens ProfileCenterActivity when AccountHelper.isLoggedIn holds for the app context. Otherwise it opens
        // LoginActivity with CLEAR_TOP, so an existing LoginActivity in the task is brought
        // forward and everything above it is finished.
        if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
            final Context app = CameraApp.getAppContext();
            ActivityStarter.start(app, new Intent(app, ProfileCenterActivity.class), false);
        } else {
            final Context app = CameraApp.getAppContext();
            Intent intent = new Intent(app, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityStarter.start(app, intent, false);
        }
    }

    @OnClick(R.id.titlebar_left)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page adapter is assigned in onCreate, which runs before onResume; the check guards
        // any call made before that.
        if (pageAdapter != null) {
            // Walks only the outer list's attached children, finds each child's inner
            // store_page_recyclerview and empties its StoreCardAdapter card list, then asks the
            // page adapter to refresh the visible pages.
            RecyclerView.LayoutManager manager = storePageList.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager mgr = (LinearLayoutManager) manager;
                for (int i = 0; i < mgr.getChildCount(); ++i) {
                    View child = mgr.getChildAt(i);
                    // A child row without an inner list yields null here and is skipped.
                    RecyclerView inner = (RecyclerView) child.findViewById(R.id.store_page_recyclerview);
                    if (inner != null) {
                        RecyclerView.Adapter innerAdapter = inner.getAdapter();
                        if (innerAdapter instanceof StoreCardAdapter) {
                            StoreCardAdapter adapter = (StoreCardAdapter) innerAdapter;
                            if (adapter.cardItems != null) {
                                adapter.cardItems.clear();
                            }
                        }
                    }
                }
            }
            pageAdapter.refreshVisible(storePageList);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removing first keeps at most one advance message pending; onRestart is followed by
        // onStart, and the second call replaces the first instead of queueing a duplicate.
        bannerHandler.removeMessages(1000);
        bannerHandler.sendEmptyMessageDelayed(1000, 3000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bannerHandler.removeMessages(1000);
        bannerHandler.sendEmptyMessageDelayed(1000, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and stop both cancel the pending advance, so the banner does not move while the
        // screen is not in front.
        bannerHandler.removeMessages(1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bannerHandler.removeMessages(1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store);
        // Must follow setContentView, because the binder looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);

        mTitleView.setText(R.string.store);

        mRefreshLayout.setOnRefreshListener(this);

        // pageListener is a field initializer, which runs when the instance is built, so it is
        // already set when onCreate passes it here.
        pageAdapter = new StoreHomeAdapter(this, pageListener);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        storePageList.setLayoutManager(manager);
        storePageList.setAdapter(pageAdapter);
        // Visible pages are refreshed only when scrolling settles to idle, not on every scroll
        // step.
        storePageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && pageAdapter != null) {
                    pageAdapter.refreshVisible(recyclerView);
                }
            }
        });

        // The load is posted onto the refresh layout's queue, so it runs after onCreate returns.
        startRefresh();

        // All three callbacks redraw the avatar the same way.
        // When the account helper reports a login but no account, the avatar is left as it was.
        accountReceiver = new NjordAccountReceiver() {
            @Override
            protected void onLogin() {
                if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
                    Account accInfo =
                            AccountHelper.getAccount(CameraApp.getAppContext());
                    if (accInfo != null) {
                        Glide.with(CameraApp.getAppContext())
                                .load(accInfo.avatarUrl)
                                .placeholder(R.drawable.account_default_icon)
                                .dontAnimate().into(accountCircularView);
                    }
                } else {
                    // The drawable id is boxed so Glide treats it as a resource to load.
                    Glide.with(CameraApp.getAppContext())
                            .load(Integer.valueOf(R.drawable.account_default_icon))
                            .dontAnimate().into(accountCircularView);
                }
            }

            @Override
            protected void onCancel() {
                if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
                    Account accInfo =
                            AccountHelper.getAccount(CameraApp.getAppContext());
                    if (accInfo != null) {
                        Glide.with(CameraApp.getAppContext())
                                .load(accInfo.avatarUrl)
                                .placeholder(R.drawable.account_default_icon)
                                .dontAnimate().into(accountCircularView);
                    }
                } else {
                    Glide.with(CameraApp.getAppContext())
                            .load(Integer.valueOf(R.drawable.account_default_icon))
                            .dontAnimate().into(accountCircularView);
                }
            }

            @Override
            protected void onLogout() {
                if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
                    Account accInfo =
                            AccountHelper.getAccount(CameraApp.getAppContext());
                    if (accInfo != null) {
                        Glide.with(CameraApp.getAppContext())
                                .load(accInfo.avatarUrl)
                                .placeholder(R.drawable.account_default_icon)
                                .dontAnimate().into(accountCircularView);
                    }
                } else {
                    Glide.with(CameraApp.getAppContext())
                            .load(Integer.valueOf(R.drawable.account_default_icon))
                            .dontAnimate().into(accountCircularView);
                }
            }
        };
        NjordAccountReceiver.register(this, accountReceiver);
        // Posted so the first avatar draw runs after the view's queued work, using the same logic
        // as the receiver callbacks.
        accountCircularView.post(new Runnable() {
            @Override
            public void run() {
                if (AccountHelper.isLoggedIn(CameraApp.getAppContext())) {
                    Account accInfo =
                            AccountHelper.getAccount(CameraApp.getAppContext());
                    if (accInfo != null) {
                        Glide.with(CameraApp.getAppContext())
                                .load(accInfo.avatarUrl)
                                .placeholder(R.drawable.account_default_icon)
                                .dontAnimate().into(accountCircularView);
                    }
                } else {
                    Glide.with(CameraApp.getAppContext())
                            .load(Integer.valueOf(R.drawable.account_default_icon))
                            .dontAnimate().into(accountCircularView);
                }

            }
        });
        // Logged once for each creation of the activity, not on each resume.
        Analytics.logShow("store_home_ui", "home_page");

    }

    // Moves the banner to its next page every 3 seconds while it has more than one page
    private Handler bannerHandler = new Handler() {
        // The message id is not checked. Each message advances the banner one page and re-posts
        // itself 3000 ms later only when a page actually moved. With no banner holder, or one
        // banner or fewer, the chain stops until a lifecycle or touch event sends a new message.
        @Override
        public void handleMessage(Message msg) {
            boolean moved = false;
            if (pageAdapter != null) {
                if (pageAdapter.bannerHolder != null) {
                    StoreBannerView bannerView = pageAdapter.bannerHolder.bannerView;
                    if (bannerView.mViewPager != null && bannerView.adapter != null
                            && bannerView.adapter.getBannerCount() > 1) {
                        // Wraps back to the first page at the position limit
                        int itemCount = 32767;
                        int position = bannerView.mViewPager.getCurrentItem() + 1;
                        if (position >= itemCount) {
                            position = 0;
                        }
                        bannerView.mViewPager.setCurrentItem(position);
                        moved = true;
                    }
                }
                if (moved) {
                    bannerHandler.sendEmptyMessageDelayed(1000, 3000);
                }
            }
        }
    };

    /**
     * Both steps are posted together, so the spinner is shown in the same UI-thread pass that
     * starts the load.
     */
    private void startRefresh() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData();
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Builds the loader and callback once, attaches the callback, and starts a load only when none
     * is pending.
     */
    private void loadData() {
        if (dataLoader == null) {
            dataLoader = new StoreDataLoader2(CameraApp.getAppContext());
        }

        if (loadCallback == null) {
            loadCallback = new StoreDataLoader2.LoadCallback() {

                @Override
                public void onLoaded(final StoreDataLoader2.LoadResult result) {
                    // This flag is cleared on whichever thread the loader calls back on, before
                    // the UI-thread work below runs.
                    dataRequested = false;
                    // Runs the view updates on the main thread, whatever thread delivered the
                    // result.
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            mRefreshLayout.setRefreshing(false);
                            loadFailedView.setVisibility(View.GONE);
                            loadedData = result;
                            // The adapter receives the new result before the delayed refresh below
                            // reads the visible pages.
                            pageAdapter.showResult(loadedData);
                            // After 500 ms the visible pages are refreshed again, once the list
                            // has had time to lay out the new result.
                            mRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (pageAdapter != null) {
                                        pageAdapter.refreshVisible(storePageList);
                                    }
                                }
                            }, 500);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }

                @Override
                public void onLoadFailed() {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // On failure the flag is cleared inside the UI-thread task rather than
                            // before it.
                            dataRequested = false;
                            mRefreshLayout.setRefreshing(false);
                            // The failure panel appears only when nothing has ever loaded, so a
                            // failed pull-to-refresh keeps the older pages on screen.
                            if (loadedData == null) {
                                loadFailedView.setVisibility(View.VISIBLE);
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            };
        }
        // Reassigned on every call, but it is always the same callback object.
        dataLoader.callback = loadCallback;

        // While a load is pending, a second call returns here without asking the loader again.
        if (!dataRequested) {
            dataRequested = true;
            dataLoader.load();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe during a pending load just hides the spinner the swipe started; the pending
        // load's callback still updates the page when it arrives.
        if (dataRequested) {
            mRefreshLayout.setRefreshing(false);
        } else {
            loadData();
        }
    }

    @OnClick(R.id.store_load_failed_retry)
    void onRetry() {
        // Hides the failure panel before startRefresh shows the spinner and loads again.
        loadFailedView.setVisibility(View.GONE);
        startRefresh();
    }

    private StoreHomeAdapter.StorePageListener pageListener = new StoreHomeAdapter.StorePageListener() {
        @Override
        public void onBannerTouch(MotionEvent event) {
            // Down and move cancel auto-advance so the banner holds still while the user drags it.
            // Up and cancel restart the full 3-second countdown.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    bannerHandler.removeMessages(1000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    bannerHandler.removeMessages(1000);
                    bannerHandler.sendEmptyMessageDelayed(1000, 3000);
                    break;
            }
        }

        @Override
        public void onBannerClick(StoreItem item) {
            // Null items are ignored, so no detail screen opens and nothing is logged.
            if (item == null) {
                return;
            }
            // Banner clicks pass an empty source to the detail screen, while card clicks pass
            // "store_home_ui".
            Intent i = new Intent(StoreDetailActivity.createIntent(StoreHomeActivity.this,
                    item.type, item.id, ""));
            startActivity(i);
            Analytics.logShow("store_detail_ui", "store_banner_ui");
        }

        @Override
        public void onCardClick(StoreItem item) {
            if (item == null) {
                return;
            }
            Intent i = new Intent(StoreDetailActivity.createIntent(StoreHomeActivity.this,
                    item.type, item.id, "store_home_ui"));
            startActivity(i);
            Analytics.logShow("store_detail_ui", "store_home_ui");

            // Maps the numeric item type to a label for the click event. For example, type 200000
            // logs "filter", and any type not listed logs an empty string.
            String assetType = "";
            switch (item.type) {
                case 100000:
                    assetType = "sticker";
                    break;
                case 200000:
                    assetType = "filter";
                    break;
                case 400000:
                    assetType = "collage";
                    break;
            }
            // Appending an empty string turns the numeric id into text for the event.
            Analytics.logClick("store_asset_card_ui",
                    item.id + "", "store_home_ui", assetType, item.trackingSource);
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and ActivityCleaner.release runs
        // last.
        NjordAccountReceiver.unregister(this, accountReceiver);
        super.onDestroy();
        ActivityCleaner.release(this);
    }
}
