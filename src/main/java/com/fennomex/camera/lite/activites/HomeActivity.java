/*
 * Runs the home screen: a paged feed list with pull-up loading, a pulsing camera button, a sliding
 * feed-option button, ads, a credit count and two one-off guides. Deferred work goes through
 * messageHandler on the UI thread. onCreate queues the camera pulse, the first feed page and an
 * interstitial check, and onPostCreate queues a background prefetch. Every resume after the first
 * reloads the native ad and queues MSG_RESUME_AD, which refreshes function cards and banners and
 * then falls into the prefetch. currentPage, loadingStore and lastRefreshTime are shared by
 * onLoadMore, loadFeed and the loader callbacks. onDestroy empties the handler and drops
 * storeLoadCallback, so late results are ignored.
 */
package com.fennomex.camera.lite.activites;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.augeapps.battery.BatteryLocker;
import com.augeapps.core.WeatherLoader;
import com.augeapps.weather.callback.WeatherCallback;
import com.facebook.CallbackManager;
import com.freeswipe.shuffle.ShuffleManager;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.InterstitialAdLoader;
import com.fennomex.camera.lite.ad.NativeAdLoader;
import com.fennomex.camera.lite.ad.install.AdConfig2;
import com.fennomex.camera.lite.ad.install.InstallAdManager;
import com.fennomex.camera.lite.ad.listener.NativeAdListener;
import com.fennomex.camera.lite.ad.promo.AdUtils;
import com.fennomex.camera.lite.ad.promo.PromoPrefs;
import com.fennomex.camera.lite.ad.promotion.HomeBackPromotionDialog;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.gallery.scan.GalleryScanner;
import com.fennomex.camera.lite.globalprop.HomeBackPromotion;
import com.fennomex.camera.lite.globalprop.PromotionInfo;
import com.fennomex.camera.lite.g.BannerModel;
import com.fennomex.camera.lite.g.ConfigManager;
import com.fennomex.camera.lite.g.FeedAdapter;
import com.fennomex.camera.lite.g.FeedCard;
import com.fennomex.camera.lite.g.FeedHeaderAdapter;
import com.fennomex.camera.lite.g.FeedHeaderSource;
import com.fennomex.camera.lite.g.FeedSource;
import com.fennomex.camera.lite.g.HomeFunctionAdapter;
import com.fennomex.camera.lite.g.HomeFunctionLauncher;
import com.fennomex.camera.lite.locker.LockerGuideCallback;
import com.fennomex.camera.lite.locker.LockerGuideView;
import com.fennomex.camera.lite.locker.LockerPrefs;
import com.fennomex.camera.lite.makeup.utils.BackgroundWorker;
import com.fennomex.camera.lite.moment.view.HomePullGuide;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.net.FeedLoader;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.EventBusUtils;
import com.fennomex.camera.lite.views.HomeSwipeLayout;
import com.fennomex.camera.lite.views.PullToRefreshView;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.neptune.RemoteConfig;
import org.neptune.extention.PlanetNeptune;
import org.njord.account.net.callback.AccountCallback;
import org.njord.credit.CreditConfig;
import org.njord.credit.entity.CreditTaskModel;
import org.njord.credit.event.CreditEvent;
import org.njord.credit.manager.CreditManager;
import org.galvalor.stark.nativeads.NativeAd;
import org.uma.utils.DisplayUtils;

/**
 * Acts as the inflate listener for both the pull-guide and the locker-guide ViewStubs, and as the
 * locker guide's button callback.
 */
public class HomeActivity extends BaseActivity implements ViewStub.OnInflateListener, LockerGuideCallback {

    /*监听返回键2秒内退出逻辑*/
    private static final int BACK_DURATION = 2000;
    LinearLayoutManager layoutManager;
    FeedAdapter feedAdapter;
    /**
     * Created by MSG_CHECK_INTERSTITIAL only while null. It is released and nulled after a
     * successful show in feedListener, or in onDestroy.
     */
    public InterstitialAdLoader interstitialAd;
    ValueAnimator hideAnimator;
    ValueAnimator restoreAnimator;
    /**
     * Set to 64dp in pixels at the end of onCreate. feedOption's translationX is animated between
     * 0 and this value, and every animation is skipped while it is 10 or less, as it is before
     * onCreate assigns it.
     */
    float translationLimit;
    HomeBackPromotionDialog promoteDialog;
    /**
     * Both pulse animation sets are built lazily on the first MSG_CHECK_CAMERA and reused on every
     * later cycle.
     */
    AnimationSet cameraPulseIn;
    AnimationSet cameraPulseOut;
    @Bind(R.id.recycler_feed)
    RecyclerView mRecyclerView;
    @Bind(R.id.camera_option)
    ImageView mCameraOption;
    @Bind(R.id.refresh_layout)
    PullToRefreshView mPullToRefreshView;
    @Bind(R.id.feed_option)
    ImageView feedOption;
    /**
     * Recomputed on every resume. creditTotal comes from the freshly loaded task list and
     * creditBalance from the locally known list; the UI shows the total first and falls back to
     * the balance.
     */
    long creditBalance;
    long creditTotal;
    /**
     * Starts at 0, so the first back press always shows the exit toast: 0 + 2000 is far below the
     * current clock.
     */
    private long lastBackPressTime;
    private HomePullGuide pullGuide;
    private LockerGuideView lockerGuideView;
    private NativeAdLoader nativeAdManager;
    private CallbackManager facebookCallbackManager = null;
    private HomeSwipeLayout swipeLayout;
    private FeedLoader storeLoader;
    private FeedLoader.FeedCallback storeLoadCallback;
    /**
     * True from the moment a page request is sent until its success or error callback runs on the
     * UI thread; while it is set, further loadFeed and onLoadMore calls do nothing.
     */
    private boolean loadingStore;
    /**
     * Paging starts at page 1 with 10 items per request. currentPage grows through onLoadMore and
     * steps back when a page request fails.
     */
    private final int firstPage = 1;
    private final int pageSize = 10;
    int currentPage = firstPage;
    /**
     * Once cleared, MSG_CHECK_CAMERA neither starts the pulse nor reposts itself, so the pulse
     * loop ends.
     */
    private boolean cameraPulseEnabled = true;
    @OnClick(R.id.camera_option)
    void openCamera() {
        /*防止快速点击*/
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }

        Analytics.logClick("camera_btn", "home_page");
        Analytics.logShow("live_view", null);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFromHome", true);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        // Clearing the running animation and the flag together leaves the button at normal scale
        // and stops the next cycle from starting.
        mCameraOption.clearAnimation();
        cameraPulseEnabled = false;
    }
    @OnClick(R.id.feed_option)
    void backTop() {
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }

        if (mRecyclerView != null) {
            // Jumping close to the top first keeps the smooth scroll to 0 short. With 40 items it
            // jumps to index 12 and with 5 items to index 4 (the last one), then animates up from
            // there.
            mRecyclerView.scrollToPosition(feedAdapter.getItemCount() > 12 ? 12 : feedAdapter.getItemCount() - 1);
            mRecyclerView.smoothScrollToPosition(0);
            showFeedOption();
            mPullToRefreshView.setLoadState(true, false, false);
        }
    }
    /**
     * Receives the adapter's card and store-item callbacks. Every card launch also gets a chance
     * to show the pending interstitial.
     */
    private FeedAdapter.FeedListener feedListener = new FeedAdapter.FeedListener() {
        @Override
        public final void onCardClick(FeedCard card) {
            if (!ClickThrottle.isClickAllowed()) {
                return;
            }
            // The function screen is launched before the interstitial check, so an ad that shows
            // appears on top of the newly started screen.
            HomeFunctionLauncher.launch(HomeActivity.this, card);
            // At most one interstitial per loader. After a successful show it is released and
            // nulled, and MSG_CHECK_INTERSTITIAL only builds a new one when this field is null.
            if (interstitialAd != null && interstitialAd.tryShowAd()) {
                interstitialAd.release();
                interstitialAd = null;
            }
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            // A badge-1 card clears its badge on the first open only. For functionId 7 the flag
            // key is "new_function_7"; once that key is set, later opens skip the refresh.
            if (card.badge == 1) {
                if (!AppPreferences.getInstance().hasFlag("new_function_" + card.functionId)) {
                    AppPreferences.getInstance().setFlag("new_function_" + card.functionId);
                    if (feedAdapter != null) {
                        feedAdapter.refreshNewBadges();
                    }
                }
            }
        }

        @Override
        public final void onCardSelected(FeedCard card) {
            HomeFunctionLauncher.launch(HomeActivity.this, card);
            if (interstitialAd != null && interstitialAd.tryShowAd()) {
                interstitialAd.release();
                interstitialAd = null;
            }
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            if (card.badge == 1) {
                if (!AppPreferences.getInstance().hasFlag("new_function_" + card.functionId)) {
                    AppPreferences.getInstance().setFlag("new_function_" + card.functionId);
                    if (feedAdapter != null) {
                        feedAdapter.refreshNewBadges();
                    }
                }
            }
        }

        @Override
        public final void onStoreItemClick(StoreBaseBean bean) {
            if (bean == null) {
                return;
            }
            Intent intent = new Intent(StoreDetailActivity.createIntent(HomeActivity.this, bean.type, bean.id, "home_page"));
            startActivity(intent);
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            Analytics.logShow("store_detail_ui", "home_page");
            String typeName = bean.getTypeName();
            Analytics.logCardShow("store_asset_card_ui", bean.id + "", "home_page", typeName, bean.title);
        }
    };
    /**
     * Screen height in pixels, set in onCreate. When scrolling comes to rest more than one screen
     * down, feedOption is animated back to translationX 0.
     */
    int scrollThreshold = 0;
    /**
     * Cancels whichever animator is running so only one drives feedOption, then animates
     * translationX from its current value to translationLimit. The duration scales with the
     * distance left: 300 * (limit - x) / limit ms. With a limit of 192 px and x = 96 this gives
     * 150 ms; at x = 192 no animation starts.
     */
    final void showFeedOption() {
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (translationLimit > 10) {
            hideAnimator = ValueAnimator.ofFloat(feedOption.getTranslationX(), translationLimit);
            if (feedOption.getTranslationX() != translationLimit) {
                hideAnimator.setDuration(Math.abs((long) (300 * (translationLimit - feedOption.getTranslationX()) / translationLimit)));
                hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator va) {
                        float translationX = (Float) va.getAnimatedValue();
                        feedOption.setTranslationX(translationX);
                    }
                });
                hideAnimator.start();
            }
        }
    }
    /**
     * Message codes for messageHandler. CAMERA, LOAD_FEED and CHECK_INTERSTITIAL are queued from
     * onCreate, PREFETCH from onPostCreate and RESUME_AD from onResume.
     */
    private static final int MSG_CHECK_CAMERA = 0;
    private static final int MSG_LOAD_FEED = 1;
    private static final int MSG_CHECK_AD = 2;
    private static final int MSG_CHECK_INTERSTITIAL = 3;
    private static final int MSG_RESUME_AD = 4;
    private static final int MSG_PREFETCH = 5;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first onResume skip the ad reload and MSG_RESUME_AD, because onCreate already
        // queues the initial work.
        firstResume = true;
        setContentView(R.layout.activity_home);
        // Views must be bound before mRecyclerView and mPullToRefreshView are used below.
        ButterKnife.bind(this);
        // Stamping the time on the very first open makes the locker-guide timer in onResume count
        // from that open.
        if (LockerPrefs.getLastShowTime(this) == 0L) {
            LockerPrefs.setLastShowTime(this, System.currentTimeMillis());
        }
        scrollThreshold = DensityUtils.getScreenHeight(this);
        feedAdapter = new FeedAdapter(this, this.feedListener);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each time scrolling stops, the adapter is told which items are on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (feedAdapter != null) {
                        feedAdapter.reportVisibleItems(recyclerView);
                    }
                }
                switch (newState) {
                    // Any drag sends feedOption toward translationLimit.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        showFeedOption();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When at rest more than one screen down, feedOption animates back to 0
                        // over 300 * x / limit ms; with x = 192 and a limit of 192 that is 300 ms.
                        // When at rest nearer the top, it goes toward translationLimit instead.
                        if (recyclerView.computeVerticalScrollOffset() > scrollThreshold) {
                            if (restoreAnimator != null) {
                                restoreAnimator.cancel();
                            }
                            if (hideAnimator != null) {
                                hideAnimator.cancel();
                            }
                            if (translationLimit > 10) {
                                restoreAnimator = ValueAnimator.ofFloat(feedOption.getTranslationX(), 0);
                                if (feedOption.getTranslationX() != 0) {
                                    restoreAnimator.setDuration(Math.abs((long) (300 * (feedOption.getTranslationX() / translationLimit))));
                                    restoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                    restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public final void onAnimationUpdate(ValueAnimator va) {
                                            float translationX = (Float) va.getAnimatedValue();
                                            feedOption.setTranslationX(translationX);
                                        }
                                    });
                                    restoreAnimator.start();
                                }
                            }
                        } else {
                            showFeedOption();
                        }
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(feedAdapter);
        // Pull-down refresh is off and pull-up loading is on, so onLoadMore is the only gesture
        // the list reacts to.
        mPullToRefreshView.setCanRefresh(false);
        mPullToRefreshView.setCanLoad(true);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public final void onLoadMore() {
                // The page advances only when no load is in flight; a failed page steps back.
                if (loadingStore) {
                    return;
                }
                currentPage += 1;
                loadFeed(currentPage, lastRefreshTime);
            }
        });

        // The camera pulse starts after 100 ms. The first feed page and the interstitial check
        // wait 1 s, after the layout has been set up.
        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_CAMERA, 100);
        messageHandler.sendEmptyMessageDelayed(MSG_LOAD_FEED, 1000);
        messageHandler.sendEmptyMessageDelayed(MSG_CHECK_INTERSTITIAL, 1000);

        swipeLayout = new HomeSwipeLayout(this);
        // Set last in onCreate. Until then the translation animations are skipped by their
        // greater-than-10 guards.
        translationLimit = DisplayUtils.dp2px(this, 64);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The swipe layout wraps the recycler after onCreate has finished. MSG_PREFETCH at 1001 ms
        // is handled just after the two 1000 ms messages.
        super.onPostCreate(savedInstanceState);
        if (swipeLayout != null) {
            swipeLayout.attach(this, mRecyclerView);
        }
        messageHandler.sendEmptyMessageDelayed(MSG_PREFETCH, 1001);
        // Reports the FIRST_SIGN_IN credit task as completed on every creation of this activity.
        CreditManager.getInstance(CreditConfig.appContext).completeTask(CreditTaskIds.FIRST_SIGN_IN, new CreditEvent());
    }

    /**
     * Created at field initialization on the main thread, so every message below runs on the UI
     * thread. Returning true marks each message as handled.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_CAMERA:
                    // One pulse cycle scales the button from 1 to 1.13 over 1 s after a 300 ms
                    // offset, holding that size. It then scales back over 1.2 s and reposts this
                    // message after 100 ms, about 2.6 s per cycle in total.
                    if (cameraPulseEnabled) {
                        if (cameraPulseIn == null) {
                            cameraPulseIn = new AnimationSet(true);
                            cameraPulseIn.addAnimation(new ScaleAnimation(1, 1.13f, 1, 1.13f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                            cameraPulseIn.setDuration(1000);
                            cameraPulseIn.setInterpolator(new AccelerateDecelerateInterpolator());
                            cameraPulseIn.setFillAfter(true);
                            cameraPulseIn.setStartOffset(300);
                            cameraPulseIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    if (cameraPulseOut == null) {
                                        cameraPulseOut = new AnimationSet(true);
                                        cameraPulseOut.addAnimation(new ScaleAnimation(1.13f, 1, 1.13f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                                        cameraPulseOut.setDuration(1200);
                                        cameraPulseOut.setInterpolator(new AccelerateDecelerateInterpolator());
                                        cameraPulseOut.setFillAfter(false);
                                        cameraPulseOut.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public final void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public final void onAnimationEnd(Animation animation) {
                                                messageHandler.sendEmptyMessageDelayed(MSG_CHECK_CAMERA, 100);
                                            }

                                            @Override
                                            public final void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                    }
                                    mCameraOption.startAnimation(cameraPulseOut);
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {
                                }
                            });
                        }
                        mCameraOption.startAnimation(cameraPulseIn);
                    }
                    break;
                case MSG_LOAD_FEED:
                    // The first page uses currentPage (1) and lastRefreshTime, which still holds
                    // the time the activity was constructed.
                    loadFeed(currentPage, lastRefreshTime);
                    break;

                case MSG_CHECK_AD:
                    loadNativeAd();
                    break;
                case MSG_CHECK_INTERSTITIAL:
                    // On the very first home show this only records the time. On later checks it
                    // creates the interstitial loader once 600000 ms (10 minutes) have passed
                    // since then, and only if none exists.
                    long firstShowTime = AppPreferences.getInstance().getHomeFirstShowTime();
                    if (firstShowTime == 0L) {
                        AppPreferences preferences = AppPreferences.getInstance();
                        long now = System.currentTimeMillis();
                        // The write goes straight to the shared preferences under the same lock
                        // that AppPreferences exposes, so it cannot interleave with other writers
                        // that hold the lock.
                        synchronized (preferences.lock) {
                            SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                            editor.putLong("HomeActivityFirstShowTime", now);
                            editor.apply();
                        }
                    } else if (System.currentTimeMillis() - firstShowTime >= 600000L && interstitialAd == null) {
                        interstitialAd = new InterstitialAdLoader(getApplicationContext(), 12, "AceCam-SecEntry-Inters-0012");
                    }
                    break;

                case MSG_RESUME_AD:
                    // Runs after every resume except the first. It rotates multi-image cards,
                    // swaps the promo item and refreshes both banners, redrawing only what
                    // changed.
                    if (!isFinishing()) {
                        AdConfig2 ad = InstallAdManager.getInstance().getAdToShow();
                        if (feedAdapter != null && feedAdapter.functionHolder != null) {
                            HomeFunctionAdapter functionAdapter = feedAdapter.functionHolder.adapter;
                            if (functionAdapter != null) {
                                boolean changed = false;
                                if (functionAdapter.functionItems != null) {
                                    for (FeedCard card : functionAdapter.functionItems) {
                                        // Only image cards (displayType 1) with two or more images
                                        // rotate. With 3 images the index goes 0, 1, 2, 0 across
                                        // resumes.
                                        if (card.displayType == 1 && (card.imageUrls != null && card.imageUrls.size() > 1)) {
                                            card.imageIndex++;
                                            if (card.imageIndex >= card.imageUrls.size()) {
                                                card.imageIndex = 0;
                                            }
                                            changed = true;
                                        }
                                    }
                                }
                                // The promo is replaced when there was none and an ad is now
                                // available, when the new ad is null, or when the ids differ or
                                // the current id is null. Current id "a" with new id "a" keeps it;
                                // a null new ad clears it.
                                if (functionAdapter.promoItem == null ? ad != null
                                        : ad == null || functionAdapter.promoItem.id == null || !functionAdapter.promoItem.id.equals(ad.id)) {
                                    functionAdapter.promoItem = ad;
                                    changed = true;
                                }
                                if (changed) {
                                    functionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        //更新banner数据
                        BannerModel headerBanner = FeedHeaderSource.getInstance().getBanner();
                        BannerModel feedBanner = FeedSource.getInstance().getBanner();
                        if (feedAdapter != null) {
                            // The header banner is replaced only by a non-null banner whose id
                            // differs, or when the current banner or its id is null.
                            if (headerBanner != null && feedAdapter.headerAdapter != null) {
                                FeedHeaderAdapter headerAdapter = feedAdapter.headerAdapter;
                                if (headerAdapter.banner == null || headerAdapter.banner.id == null
                                        || !headerAdapter.banner.id.equals(headerBanner.id)) {
                                    headerAdapter.banner = headerBanner;
                                    headerAdapter.notifyDataSetChanged();
                                }
                            }
                            // When both banners are non-null but different instances, only the
                            // existing banner holder is rebound, at position -1. If either is
                            // null, the field is set and the whole adapter is refreshed.
                            if (feedAdapter.feedBanner != null && feedBanner != null) {
                                if (feedAdapter.feedBanner != feedBanner) {
                                    feedAdapter.feedBanner = feedBanner;
                                    if (feedAdapter.feedBanner == null) {
                                        feedAdapter.notifyDataSetChanged();
                                    } else if (feedAdapter.feedBannerHolder != null) {
                                        feedAdapter.feedBannerHolder.bind(feedAdapter.feedBanner, -1, true);
                                    }
                                }
                            } else {
                                feedAdapter.feedBanner = feedBanner;
                                feedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // no break: the preload below runs as well

                case MSG_PREFETCH:

                    // Starts the weather loader with the application context and no callback, then
                    // runs the makeup preload on a bolts background thread. Both the post-create
                    // message and every RESUME_AD reach this step.
                    WeatherLoader.init(CameraApp.getInstance(), (WeatherCallback) null);

                    BackgroundWorker worker = new BackgroundWorker(CameraApp.getInstance());
                    Task.callInBackground(new BackgroundWorker.MakeupPreloadTask(worker));

                    break;
            }
            return true;
        }
    });


    /**
     * The first call creates the loader with its callbacks. Later calls, one per non-first resume,
     * ask the same loader to reload. A failure notifies AdHolder only when the adapter already has
     * an ad holder.
     */
    private void loadNativeAd() {
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdLoader(this, 1, "AceCam-Main-S-0001", new NativeAdListener() {
                @Override
                public final void onAdLoaded(NativeAd nativeAd) {
                    feedAdapter.showNativeAd(nativeAd);
                }

                @Override
                public final void onLoadFailed() {
                    if (feedAdapter.adHolder != null) {
                        FeedAdapter.AdHolder.onAdFailed();
                    }
                }
            });
        } else {
            nativeAdManager.reload();
        }
    }

    private boolean firstResume = false;
    /**
     * Initialized to construction time and replaced by each successful result's time. It is passed
     * along with the next page request.
     */
    long lastRefreshTime = System.currentTimeMillis();

    /**
     * Creates the loader and one shared callback lazily, then sends a request only when none is in
     * flight. Both callbacks move to the UI thread through Task.UI_THREAD_EXECUTOR before touching
     * views or paging state.
     */
    public final void loadFeed(int page, long refreshTime) {
        if (storeLoader == null) {
            storeLoader = new FeedLoader(CameraApp.getInstance());
        }
        if (storeLoadCallback == null) {
            storeLoadCallback = new FeedLoader.FeedCallback() {
                @Override
                public final void onSuccess(final FeedLoader.FeedResult result) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // storeLoadCallback is nulled in onDestroy, so any result that arrives
                            // after that is dropped.
                            if (storeLoadCallback == null) {
                                return null;
                            }
                            loadingStore = false;
                            lastRefreshTime = result.time;
                            feedAdapter.addStoreItems(result.items);
                            // hasData from the result decides whether loading more stays possible.
                            mPullToRefreshView.setLoadState(false, result.hasData, true);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                }

                @Override
                public final void onError(int errorCode) {
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            if (storeLoadCallback == null) {
                                return null;
                            }
                            loadingStore = false;
                            // Stepping back makes the next load-more request the same page again.
                            // If page 3 fails, currentPage becomes 2 and the next pull asks for 3;
                            // if the first page fails, currentPage drops to 0 and the next pull
                            // asks for 1.
                            currentPage -= 1;
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.store_load_failed), Toast.LENGTH_SHORT).show();
                            mPullToRefreshView.setLoadState(false, true, false);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            };
            // Registered once with the loader, which reports every page to this callback.
            storeLoader.listener = storeLoadCallback;
        }
        if (!loadingStore) {
            loadingStore = true;
            storeLoader.loadFeed(page, pageSize, refreshTime, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the remote config is synced and the gallery is
        // rescanned.
        PlanetNeptune.syncConfig();
        GalleryScanner.getInstance().scan();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        Analytics.logClick("back_system", "home_page");
        if (lockerGuideView != null && lockerGuideView.getVisibility() == View.VISIBLE) {
            lockerGuideView.setVisibility(View.GONE);
            return;
        }

        boolean promoShown = false;

        final PromotionInfo promotion = HomeBackPromotion.getInstance().promotion;
        // The promotion shows only if it exists, its package is not installed and it is valid. It
        // must also have shown fewer than showTimes times and more than showIntervalHour hours
        // must have passed since the last show; 24 hours gives 86,400,000 ms.
        if (promotion != null && !AdUtils.isAppInstalled(HomeActivity.this, promotion.packageName) && promotion.isValid()) {
            int count = PromoPrefs.getCount(promotion.packageName);
            if (count < promotion.showTimes) {
                long ts = PromoPrefs.getTimestamp(promotion.packageName);
                long interval = System.currentTimeMillis() - ts;
                long showInverval = 1000 * 60 * 60 * promotion.showIntervalHour;
                if (interval > showInverval) {
                    // The count and timestamp are saved before the dialog is built, so each
                    // attempt counts toward showTimes.
                    PromoPrefs.saveCount(promotion.packageName, ++count);
                    PromoPrefs.saveTimestamp(promotion.packageName, System.currentTimeMillis());
                    promoteDialog = new HomeBackPromotionDialog(HomeActivity.this, promotion, new HomeBackPromotionDialog.ActionListener() {
                        @Override
                        public final void onClose() {
                            if (promoteDialog != null) {
                                promoteDialog.dismiss();
                            }
                        }

                        @Override
                        public final void onConfirm() {
                            if (promoteDialog != null) {
                                promoteDialog.dismiss();
                            }
                            AdUtils.openPromotion(HomeActivity.this, promotion.gpOffer, promotion.apkUrl);
                            Analytics.logClick("promote_home_dialog_btn", "home_page");
                        }
                    });
                    if (promoteDialog.dialog != null) {
                        promoteDialog.dialog.show();
                    }
                    Analytics.logShow("promote_home_dialog_ui", "home_page");
                    promoShown = true;
                }
            }
        }

        // double click to finish
        if (!promoShown) {
            // A second press within 2000 ms of the toast posts event 3 on the default EventBus and
            // exits. Toast at t and a press at t+1500 exits; a press at t+2500 shows the toast
            // again and restarts the window.
            if (lastBackPressTime + BACK_DURATION > System.currentTimeMillis()) {
                EventBusUtils.Event e = new EventBusUtils.Event<>(3);
                EventBus.getDefault().post(e);
                super.onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.back_exit_toast), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locker guide is considered only while the battery locker is off and the remote
        // switch (default 1) is 1. Negative remote values fall back to their defaults.
        if (!BatteryLocker.isLockerEnabled(this)) {
            int lockerGuideEnable = (int) RemoteConfig.getLong("namoM4w", 1);
            if (lockerGuideEnable == 1) {
                long lastLockGuideShowTime = LockerPrefs.getLastShowTime(HomeActivity.this);
                // If no show time is stored yet, one is stored now and nothing is shown on this
                // resume.
                if (lastLockGuideShowTime == 0) {
                    LockerPrefs.setLastShowTime(HomeActivity.this, System.currentTimeMillis());
                } else {
                    int guideCount = LockerPrefs.getShowCount(HomeActivity.this);
                    int guideMaxCount = (int) RemoteConfig.getLong("KaCAfgS", 3);
                    if (guideMaxCount < 0) {
                        guideMaxCount = 3;
                    }
                    if (guideCount < guideMaxCount) {
                        long interval = System.currentTimeMillis() - lastLockGuideShowTime;
                        int showIntervalSec = (int) RemoteConfig.getLong("dgvvYX", 600);
                        if (showIntervalSec < 0) {
                            showIntervalSec = 600;
                        }
                        int showIntervalMs = showIntervalSec * 1000;
                        int firstShowSec = 0;
                        firstShowSec = (int) RemoteConfig.getLong("uHflInA", 172800);
                        if (firstShowSec < 0) {
                            firstShowSec = 172800;
                        }
                        // Each further show waits longer: showInterval + count * firstShow
                        // seconds. With defaults 600 and 172800: count 0 needs more than 10 min,
                        // count 1 more than 48 h 10 min, count 2 more than 96 h 10 min; a count of
                        // 3 stops the guide.
                        if (interval > showIntervalMs + guideCount * firstShowSec * 1000) {
                            LockerPrefs.setLastShowTime(HomeActivity.this, System.currentTimeMillis());
                            LockerPrefs.setShowCount(HomeActivity.this, guideCount + 1);
                            // The stub is inflated only the first time, and onInflate keeps the
                            // view; later shows just make it visible again.
                            if (lockerGuideView == null) {
                                ViewStub guideStub = (ViewStub) findViewById(R.id.home_locker_guide);
                                guideStub.setOnInflateListener(HomeActivity.this);
                                guideStub.inflate();
                            } else {
                                lockerGuideView.setVisibility(View.VISIBLE);
                            }
                            Analytics.logShow("lock_guide_ui", "home");
                        }
                    }
                }
            }
        }

        // Only resumes after the first reload the native ad and post MSG_RESUME_AD 50 ms later.
        if (firstResume) {
            firstResume = false;
        } else {
            loadNativeAd();
            messageHandler.sendEmptyMessageDelayed(MSG_RESUME_AD, 50);
        }


        // Posted to run after the current layout pass, this updates the credit count shown by the
        // adapter.
        mRecyclerView.post(new Runnable() {
            @Override
            public final void run() {
                final CreditManager creditClient = CreditManager.getInstance(CreditConfig.appContext);
                final List<CreditTaskModel> taskList = CreditTaskModel.getTaskList(HomeActivity.this);
                if (AppPreferences.getInstance().isCreditNewUser()) {
                    AppPreferences preferences = AppPreferences.getInstance();
                    synchronized (preferences.lock) {
                        SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                        editor.putBoolean("creditNewUser", false);
                        editor.apply();
                    }
                }
                // The balance is the stored credit plus the credit of uncompleted LOGIN_ACCOUNT
                // and FIRST_SIGN_IN tasks: 20 stored plus an uncompleted 50-credit login task
                // gives 70. Both values are reset first, so a load that never reaches onSuccess
                // leaves creditTotal at 0.
                creditBalance = 0;
                creditTotal = 0;
                if (taskList != null) {
                    creditBalance = creditClient.getCredit();
                    if (taskList != null) {
                        for (CreditTaskModel task : taskList) {
                            if (task.taskId == CreditTaskIds.LOGIN_ACCOUNT && task.completeState == 0) {
                                creditBalance += task.credit;
                            } else if (task.taskId == CreditTaskIds.FIRST_SIGN_IN && task.completeState == 0) {
                                creditBalance += task.credit;
                            }
                        }
                    }
                }

                creditClient.loadTasks(new AccountCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        List<CreditTaskModel> list = (List<CreditTaskModel>) o;
                        // Recomputed the same way from the freshly loaded task list.
                        creditTotal = creditClient.getCredit();
                        if (list != null) {
                            for (CreditTaskModel task : list) {
                                if (task.taskId == CreditTaskIds.LOGIN_ACCOUNT && task.completeState == 0) {
                                    creditTotal += task.credit;
                                } else if (task.taskId == CreditTaskIds.FIRST_SIGN_IN && task.completeState == 0) {
                                    creditTotal += task.credit;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        Task.call(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                // Shows the loaded total if it is positive, otherwise the local
                                // balance if positive, otherwise "99".
                                if (creditTotal > 0) {
                                    feedAdapter.setCreditText((int) creditTotal + "");
                                } else if (creditBalance > 0) {
                                    feedAdapter.setCreditText((int) creditBalance + "");
                                } else {
                                    feedAdapter.setCreditText("99");
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        });
        if (feedAdapter != null) {
            // Clearing the stored items first lets every visible item be reported again on each
            // resume.
            if (feedAdapter.exposedItems != null) {
                feedAdapter.exposedItems.clear();
            }
            feedAdapter.reportVisibleItems(mRecyclerView);
        }
        if (swipeLayout != null) {
            // If the swipe layout was left pulled down, its content is moved back up by the layout
            // height and the flag is reset.
            if (swipeLayout.pulledDown) {
                swipeLayout.contentView.offsetTopAndBottom(-swipeLayout.getHeight());
                swipeLayout.pulledDown = false;
            }
            // After the swipe guide has been seen, the pull guide appears 2 s after each resume.
            // On the first-ever resume the swipe animation plays at 2 s, the flag is saved with a
            // synchronous commit, and the pull guide follows 2.5 s later, at 4.5 s in total.
            if (AppPreferences.getInstance().hasShownSwipeGuide()) {
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (pullGuide == null) {
                            ViewStub guideStub = (ViewStub) findViewById(R.id.home_pull_guide);
                            guideStub.setOnInflateListener(HomeActivity.this);
                            guideStub.inflate();
                        } else {
                            pullGuide.show();
                        }
                    }
                }, 2000);
            } else {
                swipeLayout.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        swipeLayout.showGuideAnimation();
                        AppPreferences preferences = AppPreferences.getInstance();
                        synchronized (preferences.lock) {
                            SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                            editor.putBoolean("has_show_swipe_guide", true);
                            editor.commit();
                        }
                        swipeLayout.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (pullGuide == null) {
                                    ViewStub guideStub = (ViewStub) findViewById(R.id.home_pull_guide);
                                    guideStub.setOnInflateListener(HomeActivity.this);
                                    guideStub.inflate();
                                } else {
                                    pullGuide.show();
                                }
                            }
                        }, 2500);
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pull guide is hidden when the screen leaves, and the ConfigManager listener is
        // cleared.
        if (pullGuide != null) {
            pullGuide.hide();
        }
        ConfigManager.getInstance().listener = null;

    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed so no pulse, feed load or prefetch runs after
        // destruction. Both ad loaders are released and nulled before super.onDestroy.
        ShuffleManager.getInstance().release();
        DensityUtils.releaseContext(this);
        messageHandler.removeCallbacksAndMessages(null);
        storeLoadCallback = null;
        if (nativeAdManager != null) {
            nativeAdManager.release();
            nativeAdManager = null;
        }
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful results for request codes 1001, 1002 and 1003 open the editor with modes 5, 3
        // and 15 and the returned imgPath, then return. Every other result goes to the Facebook
        // callback manager when one is set.
        if (resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra("imgPath");
            switch (requestCode) {
                case 1001:
                    EditActivity.start(this, 5, imgPath);
                    return;
                case 1002:
                    EditActivity.start(this, 3, imgPath);
                    return;
                case 1003:
                    EditActivity.start(this, 15, imgPath);
                    return;
            }
        }

        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.home_pull_guide:
                pullGuide = (HomePullGuide) inflated.findViewById(R.id.home_pull_guide_moment);
                pullGuide.show();
                break;
            case R.id.home_locker_guide:
                lockerGuideView = (LockerGuideView) inflated.findViewById(R.id.locker_guide_view);
                // The locker guide is given its entry animation and this activity as its button
                // callback.
                lockerGuideView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.ad_locker_guide_in));
                lockerGuideView.setLockerViewCallback(this);
                break;
        }
    }

    @Override
    public final void onCloseClick() {
        if (lockerGuideView != null) {
            lockerGuideView.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "lock_guide_close_btn");
        bundle.putString("from_source_s", "lock_guide");
        EventLogger.log(67262581, bundle);
    }

    @Override
    public final void onEnableClick() {
        if (lockerGuideView != null) {
            lockerGuideView.setVisibility(View.GONE);
        }

        BatteryLocker.getInstance(this).enableLocker(this, true);

        Bundle bundle = new Bundle();
        bundle.putString("name_s", "lock_guide_enable_btn");
        bundle.putString("from_source_s", "lock_guide");
        EventLogger.log(67262581, bundle);
    }

}
