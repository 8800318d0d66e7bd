/*
 * Loads rewarded ads through a library reward loader and relays their events to one
 * RewardAdListener on the UI thread. The constructor builds the loader only when the placement is
 * eligible and has a source strategy; otherwise rewardAd stays null. Loaded ads go into a static
 * cache keyed by ad unit id and shared by every instance, and loadAd serves a fresh, ready,
 * unshown cached ad before starting a new load. showWhenLoaded, set by each loadAd call, decides
 * whether a finished load is forwarded to the listener or only cached, and release cancels the
 * loader and detaches listeners from the cached ads.
 */
package com.fennomex.camera.lite.ad;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.fennomex.camera.lite.ad.loader.RewardAdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.galvalor.stark.reward.RewardAd;
import org.galvalor.stark.reward.RewardConfig;
import org.galvalor.stark.reward.RewardError;
import org.galvalor.stark.reward.RewardLoader;
import org.galvalor.stark.reward.RewardLoaderHost;
import org.galvalor.stark.reward.common.RewardResult;
import org.galvalor.stark.reward.event.RewardEvent;
import org.galvalor.stark.reward.listener.RewardListener;
import org.galvalor.stark.reward.stats.RewardEventLogger;
import org.galvalor.stark.reward.strategy.ExpireStrategy;
import org.galvalor.stark.reward.strategy.SourceStrategy;

public final class RewardAdManager {
    /**
     * One ad per ad unit id, shared across all instances; a newer load for the same id replaces
     * the entry.
     */
    private static final Map<String, RewardAd> rewardCache = new HashMap<>();
    public RewardAdListener listener;
    public RewardLoaderHost rewardAd;
    /**
     * Read when a load finishes, so the value from the latest loadAd call applies even to a load
     * that was already running.
     */
    private boolean showWhenLoaded = false;
    private int placementId;
    private Context context;
    private String adUnitId;

    public RewardAdManager(Context context, String adUnitId) {
        // Delegates with placement 27, so eligibility, timeout and strategies come from that
        // placement's config.
        this(context, 27, adUnitId);
    }

    public RewardAdManager(Context context, int placementId, String adUnitId) {
        this.context = context;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        // An ineligible manager keeps rewardAd null; loadAd repeats the same check and reports
        // failure.
        if (!isEligible()) {
            return;
        }
        RewardAdConfig rewardAdConfig = RewardAdConfig.getInstance();
        final long timeout = rewardAdConfig.getTimeout(placementId);
        String sourceStrategy = rewardAdConfig.getSourceStrategy(placementId);
        String expireStrategy = rewardAdConfig.getExpireStrategy(placementId);

        // With an empty source strategy rewardAd also stays null, and later loadAd calls that pass
        // the eligibility check return without any callback.
        if (TextUtils.isEmpty(sourceStrategy)) {
            return;
        }

        RewardLoaderHost.RewardLoaderBuilder builder = new RewardLoaderHost.RewardLoaderBuilder(this.context, this.adUnitId);
        List<RewardConfig> rewardConfigs = builder.requests;
        // These strategies change the builder's own collections, so they must be applied before
        // builder.build() builds rewardAd.
        if (!TextUtils.isEmpty(sourceStrategy) && rewardConfigs != null) {
            SourceStrategy.apply(rewardConfigs, sourceStrategy, timeout);
        }
        HashMap<String, Long> sourceExpires = builder.expireTimes;
        if (!TextUtils.isEmpty(expireStrategy) && sourceExpires != null) {
            ExpireStrategy.apply(sourceExpires, expireStrategy);
        }
        rewardAd = builder.build();
        rewardAd.loader.listener = new RewardListener() {
            @Override
            public final void onAdFailed(final RewardError rewardError) {
                // Task.call with UI_THREAD_EXECUTOR runs the body on the main thread, and listener
                // is read there, so a release before it runs drops the callback.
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
            public final void onAdLoaded(final RewardAd rewardAd) {
                RewardAd rewardAdCached = rewardCache.get(adUnitId);
                if (null != rewardAdCached) {
                    // The replaced ad's listener is cleared so it can no longer forward events to
                    // this manager.
                    rewardAdCached.listener = null;
                }
                rewardCache.put(adUnitId, rewardAd);

                // When not showing, the ad is only cached with no listener attached; a later
                // loadAd attaches one when it serves that ad.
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

    private void attachListener(RewardAd rewardAd) {
        if (null == rewardAd) {
            return;
        }
        // Replaces any listener already on the ad. Each event posts to the UI thread and reads
        // this manager's listener only when the post runs.
        rewardAd.listener = new RewardAd.RewardAdListener() {
            @Override
            public final void onAdClicked(RewardAd ad) {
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

            @Override
            public final void onAdShown(RewardAd ad) {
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
            public final void onAdClosed() {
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
            public final void onAdResult(final RewardResult result) {
                // The reward result from the library is passed on unchanged as onAdRewarded.
                Task.call(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        if (listener != null) {
                            listener.onAdRewarded(result);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };
    }

    public final void loadAd(boolean showWhenLoaded) {
        // The flag is stored before any check, so even an ineligible call changes how an in-flight
        // load is reported.
        this.showWhenLoaded = showWhenLoaded;
        if (!isEligible()) {
            if (listener != null) {
                RewardError error = RewardError.INVALID_PARAMETER;
                // This failure is reported synchronously on the calling thread, unlike the
                // failures relayed by the loader listener, which are posted to the UI thread.
                listener.onAdFailed();
            }
            return;
        }

        // rewardAd.loader.loading is set to true just before the loader starts, so a second call while it is
        // true does nothing.
        if (rewardAd != null && !rewardAd.loader.loading) {
            boolean rewardAvailable = false;
            RewardAd rewardAdCache = rewardCache.get(adUnitId);
            if (rewardAdCache != null) {
                boolean isExpired = true;
                long currentTime = System.currentTimeMillis();
                // The cached ad counts as fresh only while now lies in [loadedTime, loadedTime + expireTime]. For
                // example, 1000 and 600 accept 1000 to 1600. A clock earlier than loadedTime counts
                // as expired.
                if (currentTime >= rewardAdCache.loadedTime && currentTime - rewardAdCache.loadedTime <= rewardAdCache.expireTime) {
                    isExpired = false;
                }
                if (isExpired == false) {
                    // A fresh cached ad is served only if the library reports it ready and it has
                    // not been shown yet.
                    rewardAvailable = rewardAdCache.isReady() && !rewardAdCache.shown;
                }
            }
            if (rewardAvailable) {
                // A cached ad is delivered synchronously. If showWhenLoaded is false the call
                // returns without loading and without any callback.
                if (listener != null && showWhenLoaded == true) {
                    attachListener(rewardAdCache);
                    listener.onAdLoaded(rewardAdCache);
                }
                return;
            }
            RewardLoader loader = rewardAd.loader;
            if (!loader.loading) {
                Context loaderContext = loader.contextRef.get();
                RewardEvent loaderEvent = loader.event;
                if (RewardEventLogger.getInstance() != null && loaderEvent != null && loaderContext != null) {
                    // The event is logged only when the logger exists, the loader has an event and
                    // its context reference still yields a context.
                    RewardEventLogger.getInstance().logEvent(loaderEvent, 50476405);
                }
                // Resetting the index and the cancelled flag makes every load walk the requests
                // from the first entry, even after a cancel.
                loader.requestIndex = 0;
                loader.cancelled = false;
                // With no entries in loader.requests the load fails at once with INVALID_PARAMETER,
                // and loader.loading stays false.
                if (loader.requests.size() > 0) {
                    loader.loading = true;
                    loader.loadNext();
                } else {
                    loader.onFailure(RewardError.INVALID_PARAMETER);
                }
            }
            return;
        }
    }

    private boolean isEligible() {
        // Eligibility needs a nonzero placement, a non-empty ad unit id and the placement enabled
        // in RewardAdConfig.
        return (placementId != 0) && (!TextUtils.isEmpty(adUnitId)) && RewardAdConfig.getInstance().isEnabled(placementId);
    }

    public final void release() {
        this.listener = null;
        if (null != rewardAd) {
            rewardAd.loader.cancel();
            // With rewardAd null, later loadAd calls that pass the eligibility check do nothing.
            rewardAd = null;
        }
        // The cache is static, so this detaches listeners from the cached ads of every ad unit id,
        // not only this manager's; the entries themselves stay cached.
        for (String key : rewardCache.keySet()) {
            RewardAd rewardAdCached = rewardCache.get(key);
            if (null != rewardAdCached) {
                rewardAdCached.listener = null;
            }
        }

    }

    /**
     * Callbacks from the loader and from attached ads arrive on the UI thread; those raised
     * directly inside loadAd arrive on the caller's thread.
     */
    public interface RewardAdListener {
        void onAdLoaded(RewardAd rewardAd);

        void onAdClicked();

        void onAdClosed();

        void onAdFailed();

        void onAdRewarded(RewardResult result);
    }
}
