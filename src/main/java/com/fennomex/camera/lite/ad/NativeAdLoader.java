/*
 * Loads one native ad per placement and hands it to a NativeAdListener. The constructor calls
 * loadAd at once, and both loadAd and reload go through shouldLoad, which reads the config limits
 * and the click and load records kept by AdDisplayStore. loadAd builds the library loader once and
 * stores it in nativeAdLoader; while that field is null, reload builds it again. Clicks on a
 * loaded ad are recorded toward the click cap, and release detaches and destroys every ad and the
 * loader.
 */
package com.fennomex.camera.lite.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fennomex.camera.lite.ad.listener.NativeAdListener;
import com.fennomex.camera.lite.ad.loader.AdDisplayStore;
import com.fennomex.camera.lite.ad.loader.NativeAdConfig;
import com.fennomex.camera.lite.ad.loader.RewardAdConfig;
import com.fennomex.camera.lite.credit.CreditTaskNavigator;
import com.fennomex.camera.lite.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeRequestOptions;
import org.galvalor.stark.nativeads.NativeRequestParameter;

public final class NativeAdLoader {
    Context context;
    int placementId;
    /**
     * Holds at most one ad after onAdsLoaded runs, because each new batch destroys and replaces
     * the previous entry.
     */
    List<NativeAd> adList;
    NativeAdListener listener;
    /**
     * Null until loadAd gets past all its checks, and null again after release; reload uses this
     * to choose between building and reusing.
     */
    private org.galvalor.stark.nativeads.NativeAdLoader nativeAdLoader;
    private String placementKey;

    public NativeAdLoader(Context context, int placementId, String placementKey, NativeAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.placementKey = placementKey;
        this.adList = new ArrayList<>();
        this.listener = listener;
        loadAd();
    }

    private void loadAd() {
        if (CreditTaskNavigator.isCreditEnabled() || !shouldLoad()) {
            return;
        }

        NativeAdConfig nativeAdConfig = NativeAdConfig.getInstance();
        long timeout = nativeAdConfig.getTimeout(placementId);
        boolean ignorePriority = nativeAdConfig.isIgnorePriority(placementId);
        long expire = nativeAdConfig.getExpireTime(placementId);
        long scale = nativeAdConfig.getScale(placementId);
        String sourceStrategy = nativeAdConfig.getSourceStrategy(placementId);
        // An empty source strategy leaves nativeAdLoader null, so the next reload calls loadAd
        // again instead of reusing a loader.
        if (TextUtils.isEmpty(sourceStrategy)) {
            return;
        }

        if (!adList.isEmpty()) {
            // Only the newest cached ad is tried. It is reused only when it is unexpired and was
            // never impressed or clicked, and it is removed so it is not handed out twice; no
            // request is made in that case.
            NativeAd cachedAd = adList.get(adList.size() - 1);
            if (cachedAd != null && !cachedAd.isExpired() && !cachedAd.isImpressed() && !cachedAd.isClicked()) {
                adList.remove(cachedAd);
                if (listener != null) {
                    listener.onAdLoaded(cachedAd);
                }
                return;
            }
        }

        // Targeting stays DEFAULT unless the stored gender is exactly "Female" or "Male". The
        // match is case-sensitive.
        int targetGender = NativeRequestParameter.Gender.DEFAULT;
        if (RewardAdConfig.isGenderTargetingEnabled()) {
            final String gender = AppPreferences.getInstance().getGender();
            if ("Female".equals(gender)) {
                targetGender = NativeRequestParameter.Gender.FEMALE;
            } else if ("Male".equals(gender)) {
                targetGender = NativeRequestParameter.Gender.MALE;
            }
        }

        org.galvalor.stark.nativeads.NativeAdLoader.Builder builder = new org.galvalor.stark.nativeads.NativeAdLoader.Builder(context, placementKey)
                .setStrategy(sourceStrategy, timeout);
        NativeRequestOptions.Builder requestParameterBuilder = new NativeRequestOptions.Builder();
        requestParameterBuilder.scale = scale;
        requestParameterBuilder.expireTime = expire;
        requestParameterBuilder.gender = targetGender;
        requestParameterBuilder.ignorePriority = ignorePriority;
        nativeAdLoader = builder.setOptions(requestParameterBuilder.build()).build();
        nativeAdLoader.setListener(new org.galvalor.stark.nativeads.listener.NativeAdListener() {

            @Override
            public final void onAdsFailed(ErrorCode nativeErrorCode) {
                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onLoadFailed();
                }
            }

            @Override
            public final void onAdsLoaded(List<NativeAd> ads) {
                final NativeAd nativeAd = ads.get(0);

                // Only the newest ad is kept. Earlier ads are detached from their callbacks and
                // destroyed before they are dropped.
                for (NativeAd ad : adList) {
                    ad.setNativeEventListener((NativeAd.NativeEventListener) null);
                    ad.destroy();
                }
                adList.clear();
                adList.add(nativeAd);

                // The event listener is attached before the owner hears about the ad, so a click
                // right after onAdLoaded is already counted.
                nativeAd.setNativeEventListener(new NativeAd.NativeEventListener() {
                    @Override
                    public final void onAdClicked(View view) {
                        // Each click bumps the per-placement click count and time that shouldLoad
                        // compares with getMaxShowCount. The keys are the placement id joined with
                        // a suffix, so placement 12 uses "12" followed by CLICK_COUNT_SUFFIX.
                        AdDisplayStore.recordShow(NativeAdLoader.this.context,
                                NativeAdLoader.this.placementId + AdDisplayStore.CLICK_COUNT_SUFFIX,
                                NativeAdLoader.this.placementId + AdDisplayStore.CLICK_TIME_SUFFIX);
                    }

                    @Override
                    public final void onAdClosed(View view) {
                        // A closed ad is reported through the same failure callback, so an owner
                        // cannot tell a close from a failed load by the callback alone.
                        if (NativeAdLoader.this.listener != null) {
                            NativeAdLoader.this.listener.onLoadFailed();
                        }
                    }
                });

                if (NativeAdLoader.this.listener != null) {
                    NativeAdLoader.this.listener.onAdLoaded(nativeAd);
                }
            }
        });
        // The load time is stored before the request starts, so the interval in shouldLoad counts
        // from this moment even if the request later fails.
        AdDisplayStore.saveTime(context, placementId + AdDisplayStore.LOAD_TIME_SUFFIX);
        nativeAdLoader.controller.load();
    }

    /**
     * Requires a nonzero placement, a non-empty key, no load in progress, an enabled
     * placement, clicks below the max and the load interval elapsed. For example, an interval of
     * 30000 ms with the last load 10 s ago gives false.
     */
    private boolean shouldLoad() {
        if (placementId == 0 || (nativeAdLoader != null && nativeAdLoader.isLoading()) || TextUtils.isEmpty(placementKey)) {
            return false;
        }
        NativeAdConfig nativeAdConfig = NativeAdConfig.getInstance();
        if (nativeAdConfig.isEnabled(placementId)) {
            int maxCount = nativeAdConfig.getMaxShowCount(placementId);
            // A max count of 0 turns the placement off entirely, whatever the click history.
            if (maxCount == 0) {
                return false;
            }
            if (AdDisplayStore.getShowCount(context, placementId + AdDisplayStore.CLICK_COUNT_SUFFIX) < maxCount) {
                long interval = NativeAdConfig.getInstance().getLoadInterval(placementId);
                // Math.abs treats a clock moved backwards as elapsed time too: a last load at
                // 100000 and now at 95000 gives 5000, which passes any interval of 5000 or less.
                return Math.abs(System.currentTimeMillis() - (AdDisplayStore.getTime(context, placementId + AdDisplayStore.LOAD_TIME_SUFFIX))) >= interval;
            }
        }

        return false;
    }

    /**
     * Reuses the loader built in the constructor. If the constructor returned early, the loader is
     * built and loaded here.
     */
    public final void reload() {
        if (nativeAdLoader == null) {
            loadAd();
            return;
        }
        if (CreditTaskNavigator.isCreditEnabled() || !shouldLoad()) {
            return;
        }
        if (nativeAdLoader != null) {
            // The existing loader runs again with the options it was built with, so config changes
            // are not picked up until loadAd builds a new loader.
            nativeAdLoader.controller.load();
        }
        AdDisplayStore.saveTime(context, placementId + AdDisplayStore.LOAD_TIME_SUFFIX);
    }

    public final void release() {
        // The listener is cleared first so callbacks that arrive during teardown reach no owner.
        this.listener = null;
        if (adList != null) {
            for (NativeAd ad : adList) {
                ad.setNativeEventListener((NativeAd.NativeEventListener) null);
                ad.destroy();
            }
            adList.clear();
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.setListener(null);
            nativeAdLoader.destroy();
            // Nulling the loader means a later reload goes through loadAd and builds a new one.
            nativeAdLoader = null;
        }
    }

}
