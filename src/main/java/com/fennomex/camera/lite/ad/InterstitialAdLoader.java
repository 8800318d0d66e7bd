/*
 * Decides at construction whether this slot may show an interstitial and, if so, obtains one
 * either from the shared cache or through a fresh load. tryShowAd shows the held ad once and drops
 * it. showCounter records each show under slot-prefixed keys, which feeds the count checked by
 * later instances, and release drops the ad and destroys the loader.
 */
package com.fennomex.camera.lite.ad;

import android.content.Context;
import android.text.TextUtils;

import com.fennomex.camera.lite.ad.loader.AdDisplayStore;
import com.fennomex.camera.lite.ad.loader.NativeAdConfig;
import com.fennomex.camera.lite.credit.CreditTaskNavigator;

import org.galvalor.stark.interstitial.comb.CombAdConfig;
import org.galvalor.stark.interstitial.comb.CombAdOptions;
import org.galvalor.stark.interstitial.comb.CombInterstitialAd;
import org.galvalor.stark.interstitial.comb.CombInterstitialLoader;
import org.galvalor.stark.interstitial.comb.cache.InterstitialAdCache;

public final class InterstitialAdLoader {
    int slot;
    private String placementName;

    Context context;

    private boolean loading = false;

    CombInterstitialAd interstitialAd;

    private CombInterstitialLoader loader;

    private AdLoadCallback callback;

    /**
     * Counts shows per slot: the count and date keys are the slot number joined with the store's
     * key constants, so each slot keeps its own tally.
     */
    private final CombInterstitialAd.AdEventListener showCounter = new CombInterstitialAd.AdEventListener() {
        @Override
        public final void onAdClicked() {

        }

        @Override
        public final void onAdShown() {
            AdDisplayStore.recordShow(context,
                    slot + AdDisplayStore.SHOW_COUNT_KEY,
                    slot + AdDisplayStore.SHOW_DATE_KEY);
        }

        @Override
        public final void onAdClosed() {

        }
    };

    public interface AdLoadCallback {
    }

    public InterstitialAdLoader(Context context, int slot, String placementName) {
        this.context = context;
        this.slot = slot;
        this.placementName = placementName;

        // When credit is enabled no ad is prepared at all, so tryShowAd will return false.
        boolean creditEnabled = CreditTaskNavigator.isCreditEnabled();
        if (!creditEnabled) {
            boolean needShow = false;

            // Slot 0 or an empty placement name disables loading.
            if (this.slot != 0 && !TextUtils.isEmpty(this.placementName) && !(this.loader != null && this.loader.isLoading)) {
                NativeAdConfig config = NativeAdConfig.getInstance();
                boolean enable = config.isEnabled(this.slot);
                if (enable) {
                    int maxCount = config.getMaxShowCount(this.slot);
                    // A configured maximum of 0 means no ads for the slot; otherwise loading stops
                    // once the recorded show count reaches the maximum, e.g. 3 shows against a
                    // maximum of 3.
                    if (maxCount != 0) {
                        int showCount = AdDisplayStore.getShowCount(this.context,
                                this.slot + AdDisplayStore.SHOW_COUNT_KEY);
                        if (showCount < maxCount) {
                            long interval = NativeAdConfig.getInstance().getLoadInterval(this.slot);
                            long lastTime = AdDisplayStore.getTime(this.context,
                                    this.slot + AdDisplayStore.LAST_LOAD_TIME_KEY);
                            // Loads are spaced by the configured interval: with an interval of
                            // 60000 ms and a last load 30 s ago, nothing is loaded. Math.abs also
                            // lets a clock that moved backwards pass once the gap is large enough.
                            boolean canShowAd = Math.abs(System.currentTimeMillis() - lastTime) >= interval;
                            if (canShowAd) {
                                needShow = true;
                            }
                        }
                    }
                }
            }

            if (needShow) {
                CombInterstitialAd pendingAd =
                        InterstitialAdCache.getInstance().get(
                                this.placementName);
                // A cached ad for this placement is preferred, and it is removed from the cache so
                // no other loader takes the same instance.
                if (pendingAd != null && !pendingAd.isExpired()) {
                    interstitialAd = pendingAd;
                    InterstitialAdCache.getInstance().remove(this.placementName, pendingAd);
                    interstitialAd.eventListener = showCounter;
                } else {
                    NativeAdConfig config = NativeAdConfig.getInstance();
                    final long timeOut = config.getTimeout(this.slot);
                    boolean autoReload = config.isAutoReload(this.slot);
                    long resetTime = config.getResetTime(this.slot);
                    long delay = config.getDelay(this.slot);
                    String adUnitId = config.getSourceStrategy(this.slot);
                    // Without an ad unit from the config, nothing is loaded and the load time is
                    // not stamped.
                    if (!TextUtils.isEmpty(adUnitId)) {
                        CombAdConfig.Builder adConfigBuilder = new CombAdConfig.Builder()
                                .addAdUnit(adUnitId, timeOut);
                        CombAdOptions.Builder params = new CombAdOptions.Builder();
                        params.delay = delay;
                        params.autoReload = autoReload;
                        params.resetTime = resetTime;
                        adConfigBuilder.options = params.build();
                        CombAdConfig adConfig = adConfigBuilder.build();
                        loader = new CombInterstitialLoader(this.context, adConfig,
                                this.placementName);
                        loader.setLoadListener(new CombInterstitialLoader.LoadListener() {
                            @Override
                            public void onAdLoaded(CombInterstitialAd ad) {
                                // The ad arrives asynchronously, so tryShowAd returns false until
                                // this callback has run.
                                interstitialAd = ad;
                                if (interstitialAd != null) {
                                    interstitialAd.eventListener = showCounter;
                                }
                            }
                        });
                        loader.load();
                        // The load time is stamped when the load starts, not when it succeeds, so
                        // a failed load still blocks the next one for the full interval.
                        AdDisplayStore.saveTime(this.context, this.slot
                                + AdDisplayStore.LAST_LOAD_TIME_KEY);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a held, unexpired ad that is neither shown nor destroyed is shown
     * now.
     */
    public final boolean tryShowAd() {
        if (interstitialAd != null && !interstitialAd.isExpired()) {
            if (interstitialAd.isShown()) {
                return false;
            }
            if (interstitialAd.isDestroyed()) {
                return false;
            }
            interstitialAd.show();

            // The reference is cleared right after showing, so each ad is shown at most once by
            // this loader and a second call returns false.
            interstitialAd = null;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Dropping the ad reference does not destroy the ad; only the loader is destroyed.
     */
    public final void release() {
        interstitialAd = null;
        callback = null;
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }
}
