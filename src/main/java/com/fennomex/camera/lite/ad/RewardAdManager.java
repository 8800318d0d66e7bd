package com.fennomex.camera.lite.ad;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.fennomex.camera.lite.ad.loader.RewardAdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.galvalor.stark.reward.d_2;
import org.galvalor.stark.reward.e_2;
import org.galvalor.stark.reward.f_2;
import org.galvalor.stark.reward.g_2;
import org.galvalor.stark.reward.h_2;

/**
 * Wraps one reward ad unit. Loaded ads go into a static cache keyed by ad unit id, so managers for
 * the same id share cached ads.
 */
public final class RewardAdManager {
    /**
     * Static, so entries outlive any single manager. release() only clears each entry's callbacks
     * and never removes the entry.
     */
    private static final Map<String, d_2> rewardCache = new HashMap<>();
    public RewardAdListener listener;
    public e_2 rewardAd;
    private boolean showWhenLoaded = false;
    private int placementId;
    private Context context;
    private String adUnitId;

    public RewardAdManager(Context context, String adUnitId) {
        this.context = context;
        this.placementId = 27;
        this.adUnitId = adUnitId;
        // If the unit is not eligible or has no source strategy, rewardAd stays null. loadAd()
        // then does nothing after its eligibility check.
        if (!isEligible()) {
            return;
        }
        RewardAdConfig rewardAdConfig = RewardAdConfig.getInstance();
        final long timeout = rewardAdConfig.getTimeout(placementId);
        String sourceStrategy = rewardAdConfig.getSourceStrategy(placementId);
        String strValue = rewardAdConfig.getExpireStrategy(placementId);

        if (TextUtils.isEmpty(sourceStrategy)) {
            return;
        }

        e_2.a_2 builder = new e_2.a_2(this.context, this.adUnitId);
        List<g_2> rewardConfigs = builder.a;
        // These strategies change the builder's own collections, so they must be applied before
        // builder.a() builds rewardAd.
        if (!TextUtils.isEmpty(sourceStrategy) && rewardConfigs != null) {
            org.galvalor.stark.reward.b.b_2.a(rewardConfigs, sourceStrategy, timeout);
        }
        HashMap<String, Long> sourceExpires = builder.b;
        if (!TextUtils.isEmpty(strValue) && sourceExpires != null) {
            org.galvalor.stark.reward.b.a_2.a(sourceExpires, strValue);
        }
        rewardAd = builder.a();
        // Every listener call is posted to Task.UI_THREAD_EXECUTOR. The listener is checked again
        // inside the posted task because release() may null it before the task runs.
        rewardAd.a.f = new org.galvalor.stark.reward.d.a_2() {
            @Override
            public final void a(final f_2 rewardError) {
                Task.call(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public final void a(final d_2 rewardAd) {
                // The ad being replaced loses its callback object first, so it can no longer reach
                // this manager's listener.
                d_2 rewardAdCached = rewardCache.get(adUnitId);
                if (null != rewardAdCached) {
                    rewardAdCached.b = null;
                }
                rewardCache.put(adUnitId, rewardAd);

                // Without showWhenLoaded the ad is only cached. A later loadAd(true) can still
                // serve it from the cache.
                if (showWhenLoaded) {
                    attachListener(rewardAd);
                    Task.call(new Callable<Object>() {
                        @Override
                        public final Object call() throws Exception {
                            if (listener != null) {
                                listener.onAdLoaded(rewardAd);
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }
        };
    }

    /**
     * Does nothing for a null ad. Close and click events are forwarded on the UI thread.
     */
    private void attachListener(d_2 rewardAd) {
        if (null == rewardAd) {
            return;
        }
        rewardAd.b = new d_2.a_2() {
            @Override
            public final void a(d_2 r) {
                Task.call(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        if (listener != null) {
                            RewardAdListener current = listener;
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public final void b(d_2 r) {
                Task.call(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        if (listener != null) {
                            RewardAdListener current = listener;
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public final void a() {
                Task.call(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }

            @Override
            public final void a(final org.galvalor.stark.reward.b.d_2 r) {
                Task.call(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };
    }

    /**
     * If the unit is ineligible, onAdFailed runs at once on the caller's thread. A fresh cached ad
     * is served directly. Otherwise the loader starts unless it is already running.
     */
    public final void loadAd(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
        if (!isEligible()) {
            if (listener != null) {
                f_2 error = f_2.INVALID_PARAMETER;
                listener.onAdFailed();
            }
            return;
        }

        // rewardAd.a.b is set to true just before the loader starts, so a second call while it is
        // true does nothing.
        if (rewardAd != null && !rewardAd.a.b) {
            boolean rewardAvailable = false;
            d_2 rewardAdCache = rewardCache.get(adUnitId);
            if (rewardAdCache != null) {
                boolean isExpired = true;
                long currentTime = System.currentTimeMillis();
                // The cached ad counts as fresh only while now lies in [d, d + c]. For example, d
                // = 1000 and c = 600 accept 1000 to 1600. A clock earlier than d counts as
                // expired.
                if (currentTime >= rewardAdCache.d && currentTime - rewardAdCache.d <= rewardAdCache.c) {
                    isExpired = false;
                }
                if (isExpired == false) {
                    rewardAvailable = rewardAdCache.a() && !rewardAdCache.e;
                }
            }
            if (rewardAvailable) {
                // A fresh cached ad always ends the call without a new load. With showWhenLoaded
                // false, the listener is simply not told.
                if (listener != null && showWhenLoaded == true) {
                    attachListener(rewardAdCache);
                    listener.onAdLoaded(rewardAdCache);
                }
                return;
            }
            h_2 loader = rewardAd.a;
            if (!loader.b) {
                Context loaderContext = loader.a.get();
                org.galvalor.stark.reward.a.a.a_2 loaderConfig = loader.g;
                if (org.galvalor.stark.reward.a.c_2.a() != null && loaderConfig != null && loaderContext != null) {
                    org.galvalor.stark.reward.a.b_2.a().a(loaderConfig.g, 50476405);
                }
                loader.c = 0;
                loader.d = false;
                // With no entries in loader.e the load fails at once with INVALID_PARAMETER, and
                // loader.b stays false.
                if (loader.e.size() > 0) {
                    loader.b = true;
                    loader.a();
                } else {
                    loader.a(f_2.INVALID_PARAMETER);
                }
            }
            return;
        }
    }

    private boolean isEligible() {
        return (placementId != 0) && (!TextUtils.isEmpty(adUnitId)) && RewardAdConfig.getInstance().isEnabled(placementId);
    }

    /**
     * Stops and drops this manager's ad. Cached ads keep their entries but lose their callbacks,
     * so a later cache hit in loadAd() attaches them again.
     */
    public final void release() {
        this.listener = null;
        if (null != rewardAd) {
            rewardAd.a.c();
            rewardAd = null;
        }
        for (String key : rewardCache.keySet()) {
            d_2 rewardAdCached = rewardCache.get(key);
            if (null != rewardAdCached) {
                rewardAdCached.b = null;
            }
        }

    }

    public interface RewardAdListener {
        void onAdLoaded(d_2 rewardAd);

        void onAdClicked();

        void onAdClosed();

        void onAdFailed();
    }
}
