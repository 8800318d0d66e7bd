/*
 * Loads native ads for one slot and placement and passes the results to registered listeners.
 * load() does nothing if the slot is disabled. Otherwise it reuses the last delivered list while
 * any ad in it is still valid. It waits while an earlier request is still loading, and it builds
 * the underlying loader lazily from per-slot config. It then starts a new request that draws from
 * the shared cache before asking the networks. The last list and the listener list live on this
 * object. release() cancels outstanding requests, returns their gathered ads to the shared cache
 * and drops the loader so the next load() rebuilds it.
 */
package com.fennomex.camera.lite.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.fennomex.camera.lite.util.AppPreferences;
import org.galvalor.stark.core.AdEventLogger;
import org.galvalor.stark.nativeads.AdRequest;
import org.galvalor.stark.nativeads.AdRequestController;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeRequestParameter;
import org.galvalor.stark.nativeads.cache.NativeAdCache;
import org.galvalor.stark.nativeads.listener.NativeAdListener;
import org.galvalor.stark.utils.AdConstants;
import org.galvalor.stark.utils.StrategyHelper;
import org.galvalor.stark.utils.network.NetworkUtils;

public final class AdLoader {

    private final String placementId;
    private final int slotId;

    /**
     * Created on the first enabled load() and set to null by release(); null means the next load()
     * builds a fresh loader from the current config.
     */
    private NativeAdLoader nativeAdLoader;
    protected Context context;
    /**
     * Registered callbacks, kept free of duplicates by addListener; the initial capacity of 5 only
     * sizes the backing array.
     */
    List<NativeAdListener> listeners;
    /**
     * The last list delivered through onAdsLoaded; null until then, and reset to null when every
     * ad in it fails NativeAdManager.isAdValid.
     */
    List<NativeAd> ads;

    public AdLoader(Context context, int slotId, String placementId) {
        this.context = context;
        this.slotId = slotId;
        this.placementId = placementId;
        listeners = new ArrayList<NativeAdListener>(5);
    }

    /**
     * Reused ads are delivered synchronously before this returns, so listeners must be added
     * before calling.
     */
    public final void load() {
        NativeAdConfig adConfiguration = NativeAdConfig.getInstance();
        if (adConfiguration.isEnabled(slotId)) {
            if (ads != null) {
                // One valid ad is enough to reuse the whole list: with three ads of which two have
                // expired, all three are passed to listeners again.
                boolean expired = true;
                for (NativeAd ad : ads) {
                    if (NativeAdManager.isAdValid(ad)) {
                        expired = false;
                        break;
                    }
                }
                if (expired) {
                    ads = null;
                } else {
                    //用之前缓存的
                    notifyListeners(ads);
                    return;
                }
            }

            // A request that is still loading is left to finish
            if (nativeAdLoader != null) {
                AdRequestController controller = nativeAdLoader.controller;
                if (controller.requests != null && !controller.requests.isEmpty()) {
                    int count = controller.requests.size();
                    boolean anyLoading = false;
                    for (int i = 0; i < count; i++) {
                        WeakReference<AdRequest> ref = controller.requests.get(i);
                        // Entries whose request has been garbage-collected are skipped.
                        if (ref != null && ref.get() != null) {
                            if (ref.get().loading) {
                                anyLoading = true;
                                break;
                            }
                        }
                    }
                    // Returning here also skips attaching a new listener, so the running request
                    // keeps reporting through the listener set by the earlier load().
                    if (anyLoading) {
                        return;
                    }
                }
            }

            // All four settings are read on every call. stid, expirationPeriod and fbPid only take
            // effect when the loader is built below, while defaultCount applies to each new
            // request.
            int defaultCount = adConfiguration.getDefaultCount(slotId);
            String stid = adConfiguration.getSourceStrategy(slotId);
            long expirationPeriod = adConfiguration.getExpireTime(slotId);
            String fbPid = adConfiguration.getFbPid(slotId);

            if (nativeAdLoader == null) {
                // Gender stays DEFAULT unless targeting is enabled and the stored preference is
                // exactly "Female" or "Male"; any other value, including null, keeps DEFAULT.
                int targetGender = NativeRequestParameter.Gender.DEFAULT;
                if (RewardAdConfig.isGenderTargetingEnabled()) {
                    String gender = AppPreferences.getInstance().getGender();
                    if ("Female".equals(gender)) {
                        targetGender = NativeRequestParameter.Gender.FEMALE;
                    } else if ("Male".equals(gender)) {
                        targetGender = NativeRequestParameter.Gender.MALE;
                    }
                }

                NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, placementId);
                // Strategy and expiry go into the builder's options before build(), so the
                // controller is created with them.
                StrategyHelper.apply(builder.optionsBuilder, stid, expirationPeriod);

                NativeRequestParameter.Builder adRequestBuilder = new NativeRequestParameter.Builder().setFbPlacementId(fbPid);
                adRequestBuilder.gender = targetGender;
                NativeRequestParameter adRequest = adRequestBuilder.build();
                builder.optionsBuilder.request = adRequest;

                nativeAdLoader = new NativeAdLoader(new AdRequestController(builder.context, builder.optionsBuilder.build()));
            }
            if (nativeAdLoader != null) {
                // A new listener is made on each call. It replaces the previous one on the
                // controller and on every live request, so only the latest one forwards results.
                NativeAdListener listener = new NativeAdListener() {

                    @Override
                    public void onAdsLoaded(List<NativeAd> ads) {
                        // Stored so the next load() can reuse the list while any ad in it stays
                        // valid.
                        AdLoader.this.ads = ads;
                        notifyListeners(ads);
                    }

                    @Override
                    public void onAdsFailed(ErrorCode errorCode) {
                        // Failures go to every listener through a copy, and the stored ads list is
                        // left unchanged.
                        if (!listeners.isEmpty()) {
                            List<NativeAdListener> snapshot = new ArrayList<NativeAdListener>(listeners);
                            int count = snapshot.size();
                            for (int i = 0; i < count; i++) {
                                NativeAdListener listener = snapshot.get(i);
                                if (listener != null) {
                                    listener.onAdsFailed(errorCode);
                                }
                            }
                        }
                    }
                };

                AdRequestController controller = nativeAdLoader.controller;

                controller.listener = listener;
                if (controller.requests != null && !controller.requests.isEmpty()) {
                    int count = controller.requests.size();
                    for (int i = 0; i < count; i++) {
                        WeakReference<AdRequest> ref = controller.requests.get(i);
                        if (ref != null && ref.get() != null) {
                            ref.get().listener = listener;
                        }
                    }
                }

                AdRequestController requestController = nativeAdLoader.controller;
                AdConstants.AdType adType = AdConstants.AdType.TYPE_NATIVE;
                // When AdEventLogger reports disabled, no request is built. The listener just
                // attached receives STARK_CLOSED synchronously and is then detached from the
                // controller.
                if (!AdEventLogger.isEnabled()) {
                    if (requestController.listener != null) {
                        requestController.listener.onAdsFailed(ErrorCode.STARK_CLOSED);
                        requestController.listener = null;
                    }
                } else {
                    // Each request takes the controller's context and options, the current
                    // listener, and defaultCount as the number of ads wanted.
                    AdRequest request = new AdRequest(requestController.context, requestController.options);
                    request.listener = requestController.listener;
                    request.count = defaultCount;
                    if (request.context != null) {
                        AdEventLogger.logRequest(request.context, request.params);
                    }
                    // With network checking on and no connection, the request fails at once with
                    // CONNECTION_ERROR but is still added to the controller below.
                    if (NetworkUtils.isNetworkCheckEnabled() && !NetworkUtils.isNetworkAvailable(request.context)) {
                        request.onError(ErrorCode.CONNECTION_ERROR);
                    } else if (request.networks != null && !request.networks.isEmpty()) {
                        if (!request.loading) {
                            // Ads already cached under this key are used before asking the networks
                            NativeAdCache cache = NativeAdCache.getInstance();
                            String cacheKey = request.cacheKey;
                            // Sums both cache lists for the key, and an empty key counts as zero:
                            // primary 2 plus secondary 1 gives 3.
                            int cachedCount;
                            if (!TextUtils.isEmpty(cacheKey)) {
                                ArrayList<NativeAd> primary = cache.primaryAds.get(cacheKey);
                                ArrayList<NativeAd> secondary = cache.secondaryAds.get(cacheKey);
                                if (primary != null && !primary.isEmpty()) {
                                    cachedCount = primary.size();
                                } else {
                                    cachedCount = 0;
                                }
                                if (secondary != null && !secondary.isEmpty()) {
                                    cachedCount += secondary.size();
                                }
                            } else {
                                cachedCount = 0;
                            }
                            // takeAds is asked for the full count. If enough come back they are
                            // delivered without a network call; otherwise only the shortfall is
                            // requested, so count 5 with 2 cached requests 3 more.
                            if (cachedCount > 0) {
                                ArrayList<NativeAd> cachedAds = NativeAdCache.getInstance()
                                        .takeAds(request.cacheKey, request.count);
                                if (cachedAds != null && cachedAds.size() > 0) {
                                    request.loadedAds.addAll(cachedAds);
                                    if (request.hasEnoughAds()) {
                                        request.deliverAds();
                                    } else {
                                        request.requestAds(request.count - request.loadedAds.size());
                                    }
                                } else {
                                    // The cache counted ads but takeAds returned none, so the full
                                    // count is requested.
                                    request.requestAds(request.count);
                                }
                            } else {
                                request.requestAds(request.count);
                            }
                        }
                    } else {
                        // A request with no ad networks fails with NETWORK_INVALID_PARAMETER.
                        request.onError(ErrorCode.NETWORK_INVALID_PARAMETER);
                    }
                    // Held weakly so a finished request can be collected. Every request built here
                    // is added, including ones that already failed.
                    requestController.requests.add(new WeakReference<AdRequest>(request));
                }
            }
        }
    }

    /**
     * Detaches all callbacks and cancels live requests. Listeners registered through addListener
     * and the stored ads list are kept, so a later load() can still reuse them.
     */
    public final void release() {
        if (nativeAdLoader != null) {
            AdRequestController controller = nativeAdLoader.controller;
            controller.listener = null;
            if (controller.requests != null && !controller.requests.isEmpty()) {
                int count = controller.requests.size();
                for (int i = 0; i < count; i++) {
                    WeakReference<AdRequest> ref = controller.requests.get(i);
                    if (ref != null && ref.get() != null) {
                        AdRequest request = ref.get();
                        // Only requests that are still loading and still want ads are finished
                        // with LOADER_CANCEL, and this happens before the request's listener is
                        // cleared.
                        if (request.loading) {
                            if (request.count > 0) {
                                request.finishLoading(0, ErrorCode.LOADER_CANCEL);
                            }
                        }
                        request.canceled = true;
                        request.listener = null;
                        // Ads a cancelled request had already gathered go back to the shared cache
                        // under its key, where a later request's takeAds can pick them up.
                        if (request.loadedAds != null && !request.loadedAds.isEmpty()) {
                            NativeAdCache.getInstance().putAds(request.cacheKey, request.loadedAds);
                            request.loadedAds.clear();
                        }
                    }
                }
                controller.requests.clear();
            }
            // With the loader null, the next load() builds a new one from the current config.
            nativeAdLoader = null;
        }
    }

    /**
     * Repeat registrations are ignored, so each listener is called at most once per delivery.
     */
    public final void addListener(NativeAdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(NativeAdListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }

    }

    /**
     * Iterates over a copy so a listener may add or remove listeners inside onAdsLoaded without
     * disturbing the loop.
     */
    final void notifyListeners(List<NativeAd> ads) {
        if (!listeners.isEmpty()) {
            List<NativeAdListener> snapshot = new ArrayList<NativeAdListener>(listeners);
            int count = snapshot.size();
            for (int i = 0; i < count; i++) {
                NativeAdListener listener = snapshot.get(i);
                if (listener != null) {
                    listener.onAdsLoaded(ads);
                }
            }
        }
    }
}
