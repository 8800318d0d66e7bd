/*
 * Loads native offers from the Athene library for the mediation layer and wraps each offer as an
 * AtheneNativeAd. loadAd checks the server extras, then reads or refreshes the cached offer list
 * on a background executor and passes the result to handleProfile on the UI thread, while a
 * timeout posted on a handler races it to the listener. A per-placement offer index in OfferCache
 * records how far earlier loads have served into the cached list, so successive loads walk through
 * it and wrap to the start. Outcomes are reported through EventReporter, and the nested ad class
 * routes view binding, impressions, clicks and downloads to the view tracker, the Athene helper
 * and the event reporter.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.tools.athene.AdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.dions.libathene.AdAtheneInfo;
import org.dions.libathene.AdAtheneProfile;
import org.dions.libathene.AdResourcesInfo;
import org.dions.libathene.AtheneLib;
import org.galvalor.stark.core.AdEventLogger;
import org.galvalor.stark.stats.EventReporter;
import org.galvalor.stark.stats.ImpressionReporter;
import org.galvalor.stark.stats.NativeAdStore;
import org.galvalor.stark.stats.events.ClickEventBuilder;
import org.galvalor.stark.stats.events.DownloadEventBuilder;
import org.galvalor.stark.stats.events.FailureEventBuilder;
import org.galvalor.stark.stats.events.ImpressionEventBuilder;
import org.galvalor.stark.nativeads.AdClickTracker;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.AdRequestParams;
import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.BaseNativeAdapter;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.ImageBatchLoader;
import org.galvalor.stark.nativeads.ImageLoader;
import org.galvalor.stark.nativeads.NativeImage;
import org.galvalor.stark.nativeads.NativeViewHolder;
import org.galvalor.stark.nativeads.ViewTracker;
import org.galvalor.stark.nativeads.cache.OfferCache;
import org.galvalor.stark.nativeads.media.MediaViewBinder;

/**
 * Adapter state is reused across loads: each successful parameter check in loadAd overwrites the
 * request fields and restarts the timeout.
 */
public class AtheneNative extends BaseNativeAdapter {

    /**
     * Copied from the request. When both this and bannerEnabled are false, or the request is
     * bidding, the single-ad path delivers without downloading images.
     */
    private boolean iconEnabled;
    private boolean bannerEnabled;
    protected Context context;
    /**
     * Set on each load and cleared after every callback, so a load reaches its listener at most
     * once. A null value also makes the UI continuation skip handleProfile.
     */
    BaseNativeAdapter.AdLoadListener loadListener;
    AdRequestParams requestParams;
    /**
     * Copied onto every ad built from this load.
     */
    private float weight;
    /**
     * 15000 ms, so a load that has not finished within 15 seconds fails with NETWORK_TIMEOUT.
     */
    private long timeoutMillis = 15000L;
    /**
     * Each successful parameter check replaces this default with the server extra, and the value
     * is copied onto each ad built.
     */
    private long expireTimeMillis = 60L;
    /**
     * Values above 1 take the batch path in handleProfile. Any other value takes the single-offer
     * path, with its expiry check and image loading.
     */
    int adCount;
    /**
     * Bound to the Looper of the constructing thread. In this class it only carries the timeout
     * runnable, which each completion path removes with removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();
    /**
     * Reset when each timeout is armed and set when the timeout fires. reportStatusWithMessage
     * reads it.
     */
    boolean timedOut;

    /**
     * Class.forName throws when either class is missing, and the catch turns that into false. So
     * true means both the Athene profile class and the Bolts task class are loadable.
     */
    @Override
    protected final boolean isSdkAvailable() {
        try {
            final Class<?> myAPIClass = Class.forName("org.dions.libathene.AdAtheneProfile");
            final Class<?> bolts = Class.forName("bolts.Task");
            if (myAPIClass != null && bolts != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns this in every case. Parameter failures reach the listener synchronously, before any
     * background work or timeout is started.
     */
    @Override
    protected final BaseNativeAdapter loadAd(Context context, BaseNativeAdapter.AdLoadListener listener, final Map<String, Object> serverExtras) {
        this.context = context;

        // The key is looked up exactly as spelled here. A missing entry fails with UNSPECIFIED,
        // while a null entry or an empty placement id fails with NETWORK_INVALID_PARAMETER.
        if (!serverExtras.containsKey("request_paramters")) {
            listener.onAdLoadFailed(ErrorCode.UNSPECIFIED);
            return this;
        }

        final AdRequestParams requestParams = (AdRequestParams) serverExtras.get("request_paramters");

        if (requestParams == null || TextUtils.isEmpty(requestParams.placementId)) {
            listener.onAdLoadFailed(ErrorCode.NETWORK_INVALID_PARAMETER);
            return this;
        }

        this.requestParams = requestParams;
        // Both extras are unboxed through primitive casts, so they must be present as a Float and
        // a Long. A missing key throws here instead of reporting to the listener.
        weight = (float) serverExtras.get("network_weight");
        expireTimeMillis = (long) serverExtras.get("key_native_expire_time");
        iconEnabled = requestParams.iconEnabled;
        bannerEnabled = requestParams.bannerEnabled;
        adCount = requestParams.adCount;
        this.loadListener = listener;

        // Logged before the fetch starts, so the request is counted even if it later times out.
        AdEventLogger.logRequest(context, requestParams, org.galvalor.stark.nativeads.AdPlatform.ATHENE_OFFER.platformName);

        // Runs on the Bolts background executor because waiting on the updateOfferList future with
        // get() blocks the thread.
        Task.call(new Callable<AdAtheneProfile>() {
            @Override
            public AdAtheneProfile call() throws Exception {
                int offerIndex;
                int adCount;
                AtheneLib atheneLib;
                AdAtheneProfile profile;
                // A failure while reading the index or the cache yields null, which handleProfile
                // turns into NETWORK_NO_FILL.
                try {
                    offerIndex = getOfferIndex();
                    adCount = AtheneNative.this.adCount;
                    atheneLib = AtheneLib.getInstance(context);
                    profile = atheneLib.getCachedOffers(requestParams.placementId, requestParams.offerType);
                } catch (Exception e) {
                    return null;
                }
                try {
                    // Reuse the cached offers while enough unused ones remain
                    if (getOfferIndex() != 0 && profile != null && profile.adList != null) {
                        // Worked example with 5 cached offers and a stored index of 3: a request
                        // for 2 reuses the cache (2 <= 5 - 3), and a request for 3 refreshes. A
                        // single-ad request reuses the cache while the index is below 5. A stored
                        // index of 0 always refreshes.
                        int totalOffers = profile.adList.size();
                        if (profile != null && !profile.isExpired() && (adCount == 1 && offerIndex < totalOffers || adCount <= totalOffers - offerIndex)) {
                            return profile;
                        }
                    }
                } catch (Exception e) {
                    // If the reuse check itself throws, the cached profile is returned unchanged
                    // instead of refreshing.
                    return profile;
                }
                try {
                    // The index is reset before refreshing so that handleProfile starts at the
                    // head of the new list.
                    saveOfferIndex(0);
                    Future<Integer> future = atheneLib.updateOfferList(requestParams.placementId, requestParams.offerType);
                    // get() waits for the update to finish. Only a result of 1 leads to re-reading
                    // the cache. Any other result or an exception ends in null and
                    // NETWORK_NO_FILL.
                    if (future != null && future.get() == 1) {
                        return atheneLib.getCachedOffers(requestParams.placementId, requestParams.offerType);
                    }
                    return null;
                } catch (Exception e) {
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<AdAtheneProfile, Object>() {
                    @Override
                    public Object then(Task<AdAtheneProfile> task) throws Exception {
                        // Runs on the UI thread. If the timeout has already fired, loadListener is
                        // null and the profile is dropped without advancing the offer index.
                        if (task != null && loadListener != null) {
                            AdAtheneProfile profile = task.getResult();
                            handleProfile(profile);
                        }
                        return true;
                    }
                }, Task.UI_THREAD_EXECUTOR).makeVoid();

        // Clears any timeout left from a previous load before arming a new one, so only this
        // load's timer can fail the listener.
        handler.removeCallbacksAndMessages(null);
        timedOut = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next load resets this flag. Until then, every status report from this
                // adapter is relabelled as a timeout by reportStatusWithMessage.
                timedOut = true;
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(ErrorCode.NETWORK_TIMEOUT);
                    loadListener = null;
                }
            }
        }, timeoutMillis);
        return this;
    }

    /**
     * Needs requestParams and the listener set by loadAd. A null or empty list fails with
     * NETWORK_NO_FILL, adCount above 1 builds a batch starting at the stored index, and otherwise
     * one offer is served.
     */
    protected final void handleProfile(AdAtheneProfile profile) {
        if (profile != null && profile.adList != null && !profile.adList.isEmpty()) {
            if (adCount > 1) {
                List<BaseNativeAd> ads = new ArrayList<BaseNativeAd>();
                int totalOffer = profile.adList.size();
                int from = getOfferIndex();
                // An index at or past the end wraps to 0. Example: with 10 offers, index 8 and
                // adCount 3, offers 8 and 9 are built and 10 is saved, so the next batch load
                // wraps to 0.
                from = from >= totalOffer ? 0 : from;
                int to = from;
                // Batch offers get no expiry check. The batch stops at the end of the list and
                // does not wrap in the middle of a batch.
                while (ads.size() < adCount && from < totalOffer) {
                    AdAtheneInfo adAtheneInfo = profile.adList.get(from);
                    BaseNativeAd ad = new AtheneNativeAd(context, adAtheneInfo, org.galvalor.stark.nativeads.AdPlatform.ATHENE_OFFER, requestParams);
                    ad.expireTimeMillis = expireTimeMillis;
                    ad.timestamp = profile.timestamp;
                    ad.weight = weight;
                    ad.putExtra("ad_unit_id", requestParams.adUnitId);
                    ad.putExtra("placement_id", requestParams.placementId);
                    ads.add(ad);
                    from++;
                    to++;
                }

                saveOfferIndex(to);
                // The timeout is cancelled once the batch is built, before the listener is told.
                handler.removeCallbacksAndMessages(null);
                if (ads.size() > 0) {
                    reportStatus(ads.size(), ErrorCode.RESULT_0K);
                    if (loadListener != null) {
                        loadListener.onAdLoaded(ads);
                        loadListener = null;
                    }
                } else {
                    if (loadListener != null) {
                        loadListener.onAdLoadFailed(ErrorCode.NETWORK_NO_FILL);
                        loadListener = null;
                    }
                    reportStatus(0, ErrorCode.NETWORK_NO_FILL);
                }
            } else {
                int offerIndex = getOfferIndex();
                // Same wrap rule as the batch path: an index equal to the list size restarts at
                // the first offer.
                offerIndex = offerIndex >= profile.adList.size() ? 0 : offerIndex;
                AdAtheneInfo adInfo = profile.adList.get(offerIndex);
                // Expiry is measured against the profile's timestamp. The index advances past the
                // offer whether or not it has expired.
                if (!adInfo.isExpired(profile.timestamp)) {
                    saveOfferIndex(offerIndex + 1);
                    final AtheneNativeAd nativeAd = new AtheneNativeAd(context, adInfo, org.galvalor.stark.nativeads.AdPlatform.ATHENE_OFFER, requestParams);
                    nativeAd.expireTimeMillis = expireTimeMillis;
                    nativeAd.timestamp = profile.timestamp;
                    nativeAd.weight = weight;
                    nativeAd.putExtra("ad_unit_id", requestParams.adUnitId);
                    nativeAd.putExtra("placement_id", requestParams.placementId);
                    final List<BaseNativeAd> resultList = new ArrayList<>();
                    resultList.add(nativeAd);
                    // The impression report and the RESULT_0K status are sent as soon as the ad is
                    // built, before images load or the listener is called.
                    org.galvalor.stark.stats.ImpressionReporter.report(nativeAd);
                    reportStatusWithMessage(1, ErrorCode.RESULT_0K, nativeAd.getTrackingId());

                    // Bidding requests, and requests with neither image kind enabled, are
                    // delivered without image downloads.
                    if (requestParams.isBidding() || (!iconEnabled && !bannerEnabled)) {
                        handler.removeCallbacksAndMessages(null);
                        if (loadListener != null) {
                            loadListener.onAdLoaded(resultList);
                            loadListener = null;
                        }
                    } else {
                        // These hold image URLs, not titles. They are captured before loading so
                        // the results can be matched back by URL.
                        final String iconTitle = nativeAd.iconImage == null ? null : nativeAd.iconImage.url;
                        final String bannerTitle = nativeAd.mainImage == null ? null : nativeAd.mainImage.url;

                        List<String> urls = new ArrayList<>();
                        // The banner URL is queued before the icon URL, and each is added only if
                        // its kind is enabled and the URL is non-empty.
                        if (bannerEnabled && !TextUtils.isEmpty(bannerTitle)) {
                            urls.add(bannerTitle);
                        }
                        if (iconEnabled && !TextUtils.isEmpty(iconTitle)) {
                            urls.add(iconTitle);
                        }
                        if (!urls.isEmpty()) {
                            ImageLoader.loadImages(context, urls, new ImageBatchLoader.ImageLoadListener() {

                                @Override
                                public final void onImagesLoaded(ArrayList<NativeImage> loadedImages) {
                                    handler.removeCallbacksAndMessages(null);
                                    // A null or empty result is treated as a download failure
                                    // through onLoadFailed, which also stops the timeout and fails
                                    // the listener.
                                    if (loadedImages != null && !loadedImages.isEmpty()) {
                                        for (int i = 0, size = loadedImages.size(); i < size; i++) {
                                            NativeImage image = loadedImages.get(i);
                                            if (image != null) {
                                                // Images are matched by URL. When the banner and the
                                                // icon share a URL, only mainImage is replaced.
                                                if (!TextUtils.isEmpty(bannerTitle) && bannerTitle.equals(image.url)) {
                                                    nativeAd.mainImage = image;
                                                } else if (!TextUtils.isEmpty(iconTitle) && iconTitle.equals(image.url)) {
                                                    nativeAd.iconImage = image;
                                                }
                                            }
                                        }

                                        if (loadListener != null) {
                                            loadListener.onAdLoaded(resultList);
                                            loadListener = null;
                                        }
                                        // After delivery, an event built with ClickEventBuilder is
                                        // reported with RESULT_0K. onLoadFailed reports the same
                                        // builder with the error instead.
                                        EventReporter.report(context,
                                                new ClickEventBuilder(nativeAd.getTrackingId())
                                                        .with(requestParams, nativeAd.adPlatform.platformName, nativeAd.adId, ErrorCode.RESULT_0K)
                                                        .with("0")
                                        );
                                    } else {
                                        onLoadFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
                                    }
                                }

                                @Override
                                public final void onLoadFailed(ErrorCode error) {
                                    handler.removeCallbacksAndMessages(null);
                                    if (loadListener != null) {
                                        loadListener.onAdLoadFailed(error);
                                        loadListener = null;
                                    }
                                    EventReporter.report(context,
                                            new ClickEventBuilder(nativeAd.getTrackingId())
                                                    .with(requestParams, nativeAd.adPlatform.platformName, nativeAd.adId, error)
                                                    .with("0")
                                    );
                                }
                            });
                        } else {
                            // No enabled image has a URL, so the ad is delivered at once.
                            handler.removeCallbacksAndMessages(null);
                            if (loadListener != null) {
                                loadListener.onAdLoaded(resultList);
                                loadListener = null;
                            }
                        }
                    }
                } else {
                    // The load fails with NETWORK_RETURN_NULL_RESULT and no ad is built. The next
                    // load reads the following offer.
                    saveOfferIndex(offerIndex + 1);
                    handler.removeCallbacksAndMessages(null);
                    if (loadListener != null) {
                        loadListener.onAdLoadFailed(ErrorCode.NETWORK_RETURN_NULL_RESULT);
                        loadListener = null;
                    }
                    reportStatus(0, ErrorCode.NETWORK_RETURN_NULL_RESULT);
                }
            }
        } else {
            handler.removeCallbacksAndMessages(null);
            if (loadListener != null) {
                loadListener.onAdLoadFailed(ErrorCode.NETWORK_NO_FILL);
                loadListener = null;
            }
            reportStatus(0, ErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Reads the per-placement position from the OfferCache instance, and a placement with no entry
     * starts at 0. It dereferences requestParams, so it is only reached after loadAd has stored
     * valid parameters.
     */
    final int getOfferIndex() {
        Integer offIndex = OfferCache.getInstance().offerIndexes.get(requestParams.placementId);
        return offIndex == null ? 0 : offIndex;
    }

    /**
     * The saved value may equal the list size. Readers wrap it back to 0.
     */
    private void saveOfferIndex(Integer offIndex) {
        OfferCache.getInstance().offerIndexes.put(requestParams.placementId, offIndex);
    }

    /**
     * Status reports that have no ad pass an empty tracking id.
     */
    private void reportStatus(int count, ErrorCode error) {
        reportStatusWithMessage(count, error, "");
    }

    /**
     * When the timeout has fired, failResult carries the original status name, so the real outcome
     * travels alongside NETWORK_TIMEOUT.
     */
    private void reportStatusWithMessage(int count, ErrorCode error, String trackingId) {
        String failResult = null;
        if (timedOut) {
            failResult = error.statusName;
            error = ErrorCode.NETWORK_TIMEOUT;
        }
        EventReporter.report(context,
                new FailureEventBuilder(trackingId)
                        .with(requestParams, AdPlatform.ATHENE_OFFER.platformName, error, failResult)
                        .with(count)
                        .with("0")
        );
    }

    /**
     * Built from one AdAtheneInfo. The constructor fills the display fields and extras, and the
     * overrides route view events to the view tracker, the media binder and the Athene AdHelper.
     */
    public static final class AtheneNativeAd extends BaseNativeAd {

        private Context context;
        private ViewTracker viewTracker;
        private AdClickTracker clickHelper;
        private MediaViewBinder mediaBinder;
        private org.galvalor.stark.nativeads.AdPlatform platform;
        private AdRequestParams requestParams;

        /**
         * Only the first resources item is used. When that list is null or empty, the ad keeps
         * only its id, platform and params, with no text, images, extras or click helper.
         */
        AtheneNativeAd(Context context, AdAtheneInfo adInfo, org.galvalor.stark.nativeads.AdPlatform platform, AdRequestParams requestParams) {
            this.context = context;
            this.requestParams = requestParams;
            this.viewTracker = new ViewTracker(context);
            this.platform = platform;
            adId = adInfo.getAdId();
            this.params = requestParams;
            this.adPlatform = this.platform;

            List<AdResourcesInfo> resourcesItems = adInfo.getResourcesItems();
            if (resourcesItems != null && resourcesItems.size() > 0) {
                AdResourcesInfo resourcesInfo = resourcesItems.get(0);
                title = resourcesInfo.getTitle();
                text = resourcesInfo.getDescription();
                callToAction = resourcesInfo.getCalltoAction();
                adId = adInfo.getAdId();

                List<AdResourcesInfo.AdMaterialItemInfo> autoBannerInfoList = resourcesInfo.getBannerItemInfo();
                if (autoBannerInfoList != null && autoBannerInfoList.size() > 0) {
                    // The main image comes from the first banner item only and stays unset when
                    // there are none.
                    this.mainImage = new NativeImage(autoBannerInfoList.get(0).getContent());
                }

                // An icon NativeImage is created whenever resources exist, even for a null or
                // empty URL. The loader's empty-URL checks in handleProfile skip that case.
                iconImage = new NativeImage(resourcesInfo.getIconUrl());

                this.putExtra("athene_package_name", adInfo.getPackageName());
                this.putExtra("athene_download_url", adInfo.getDownloadUrl());
                this.putExtra("athene_ad_id", adInfo.getAdId());
                this.putExtra("athene_click_url", adInfo.getClickUrl());
                this.putExtra("athene_sourceType", adInfo.getSourceType());
                this.putExtra("athene_content_type", adInfo.getContentType());
                this.putExtra("athene_ad_description", resourcesInfo.getDescription());
                // A fixed value of 20 * 1000, that is 20000.
                this.putExtra("athene_redirect_time_out", 20 * 1000);
                this.putExtra("athene_ad_tags", adInfo.getTags());

                List<String> autoImpressionTrackingList = adInfo.getImpressionTacking();
                if (null != autoImpressionTrackingList && autoImpressionTrackingList.size() > 0) {
                    // A single tracking URL is stored as a String and several are stored as a
                    // String array under a separate key, so the stored type depends on the count.
                    if (autoImpressionTrackingList.size() == 1) {
                        this.putExtra("athene_impression_url", autoImpressionTrackingList.get(0));
                    } else {
                        String[] impressionTractings = new String[autoImpressionTrackingList.size()];
                        for (int i = 0; i < autoImpressionTrackingList.size(); i++) {
                            impressionTractings[i] = autoImpressionTrackingList.get(i);
                        }
                        this.putExtra("athene_impression_url_array", impressionTractings);
                    }
                }

                List<String> autoClickTrackingList = adInfo.getClickTracking();
                if (null != autoClickTrackingList && autoClickTrackingList.size() > 0) {
                    // Same single-versus-array split as the impression URLs, using the
                    // click-tracking keys.
                    if (autoClickTrackingList.size() == 1) {
                        this.putExtra("athene_clickTracking", autoClickTrackingList.get(0));
                    } else {
                        String[] clickTractings = new String[autoClickTrackingList.size()];
                        for (int i = 0; i < autoClickTrackingList.size(); i++) {
                            clickTractings[i] = autoClickTrackingList.get(i);
                        }
                        this.putExtra("athene_clickTracking_array", clickTractings);
                    }
                }

                // Created only when resources exist. The impression and click handlers skip Athene
                // tracking when it is null.
                clickHelper = new AdClickTracker(this.context, this);
            }
        }

        @Override
        public final void onAdViewAttached(View view) {
            super.onAdViewAttached(view);
            // The media binder exists only after an earlier bind. The tracker is then pointed at
            // the newly attached view.
            if (mediaBinder != null) {
                mediaBinder.onAttached();
            }
            if (viewTracker != null) {
                viewTracker.resetView(view);
            }
        }

        @Override
        public final void onAdShown() {
            if (mediaBinder != null) {
                mediaBinder.onDetached();
            }

            // Records the shown ad under its offer type, using the platform name followed by the
            // placement id as the value.
            NativeAdStore.getInstance().put(requestParams.offerType, adPlatform.platformName + requestParams.placementId);

            ImpressionReporter.report(getTrackingId());
        }

        @Override
        public final void bindNativeView(NativeViewHolder holder) {
            super.bindNativeView(holder);
            // Media is bound first. The tracker is then reset and starts tracking the holder's
            // root view.
            bindMedia(holder);
            if (viewTracker != null && holder.rootView != null) {
                viewTracker.resetView(holder.rootView);
                viewTracker.track(holder.rootView, this);
            }
        }

        private void bindMedia(NativeViewHolder holder) {
            // The binder is created once, from the first holder's root view, and reused for later
            // binds.
            if (mediaBinder == null) {
                mediaBinder = new MediaViewBinder(holder.rootView);
            }

            // Binds to the first container present, in the order media, icon, fallback.
            if (holder.mediaContainer != null) {
                mediaBinder.bind(holder.mediaContainer, this);
            } else if (holder.iconContainer != null) {
                mediaBinder.bind(holder.iconContainer, this);
            } else if (holder.fallbackContainer != null) {
                mediaBinder.bind(holder.fallbackContainer, this);
            }

            // The media container's children are replaced by one full-size, center-cropped
            // ImageView. Without a main image, that view stays empty.
            if (holder.mediaContainer != null) {
                holder.mediaContainer.removeAllViews();
                ImageView banner = new ImageView(holder.mediaContainer.getContext());
                banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                banner.setLayoutParams(layoutParams);
                holder.mediaContainer.addView(banner);
                NativeImage image = mainImage;
                if (image != null) {
                    ImageLoader.loadImage(image, banner);
                }
            }
        }

        @Override
        public final void bindNativeViewWithList(NativeViewHolder holder, List<View> clickViews) {
            super.bindNativeViewWithList(holder, clickViews);
            bindMedia(holder);

            if (viewTracker != null && holder.rootView != null) {
                viewTracker.resetView(holder.rootView);

                // Explicit click views are tracked when any are given. Otherwise the whole root
                // view is tracked.
                if (clickViews != null && clickViews.size() > 0) {
                    viewTracker.track(clickViews, this);
                } else {
                    viewTracker.track(holder.rootView, this);
                }
            }
        }

        @Override
        public final void onAdImpressed(View view) {
            trackImpression();

            // Athene's own impression tracking runs only for ATHENE_OFFER ads whose click helper
            // holds ad data. The impression event below is reported in every case.
            if (platform == org.galvalor.stark.nativeads.AdPlatform.ATHENE_OFFER && clickHelper != null) {
                if (clickHelper.adData != null) {
                    AdHelper.trackImpression(clickHelper.context, clickHelper.adData);
                }
            }

            EventReporter.report(context,
                    new ImpressionEventBuilder(getTrackingId())
                            .with(requestParams, adPlatform.platformName, adId)
                            .with("0")
            );
        }

        @Override
        public final void onAdClicked(View view) {
            trackClick();

            // Likewise, AdHelper handles the click only when the click helper has ad data.
            // trackClick always runs first.
            if (platform == org.galvalor.stark.nativeads.AdPlatform.ATHENE_OFFER && clickHelper != null) {
                if (clickHelper.adData != null) {
                    AdHelper.handleClick(clickHelper.context, clickHelper.adData);
                }
            }
        }

        @Override
        public final void onAdDownloadReported() {
            // Base handling runs first, then a download event is reported with this ad's tracking
            // id.
            super.onAdDownloadReported();
            EventReporter.report(context,
                    new DownloadEventBuilder(getTrackingId())
                            .with(requestParams, adId, adPlatform.platformName)
                            .with("0")
            );
        }
    }
}
