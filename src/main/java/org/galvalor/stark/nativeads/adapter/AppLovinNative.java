/*
 * Loads one native ad through the AppLovin SDK and adapts it to the app's native-ad model. loadAd
 * validates the request map, builds an AppLovinNativeAd, starts the SDK fetch and arms a
 * TimeoutTask on the ad's Handler. The SDK answers through the ad's two a(...) callbacks: a
 * failure is mapped to an ErrorCode, while a success copies the ad fields and optionally downloads
 * banner and icon images before onAdLoaded. The SDK callbacks, the image callbacks and TimeoutTask
 * share the ad's listener and clear it after notifying, so the caller gets at most one load
 * outcome. Binding, impression, click and destroy calls follow once the ad is delivered.
 */
package org.galvalor.stark.nativeads.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.api.a_2;
import com.applovin.api.b_2$1;
import com.applovin.api.c_2;
import com.applovin.api.c_2$1;
import com.applovin.api.d_2;
import com.applovin.api.d_2$1;
import com.applovin.api.entity.AppLovinAd;
import com.applovin.api.entity.b_2;
import com.tools.g3.DeepLinkLauncher;
import com.tools.g3.DeepLinkRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galvalor.postback.PostbackSender;
import org.galvalor.stark.core.AdEventLogger;
import org.galvalor.stark.stats.EventReporter;
import org.galvalor.stark.stats.ImpressionReporter;
import org.galvalor.stark.stats.NativeAdStore;
import org.galvalor.stark.stats.events.ClickEventBuilder;
import org.galvalor.stark.stats.events.DownloadEventBuilder;
import org.galvalor.stark.stats.events.FailureEventBuilder;
import org.galvalor.stark.stats.events.ImpressionEventBuilder;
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
import org.galvalor.stark.nativeads.media.MediaViewBinder;

public class AppLovinNative extends BaseNativeAdapter {
    /**
     * Overwritten on every loadAd call, so only the most recent request's ad is held here.
     */
    private AppLovinNativeAd nativeAd;

    /**
     * Serves as both the loaded ad and the SDK result receiver through the c_2.a_2 callbacks, so
     * one object carries request state, the timeout flag and the displayed content.
     */
    static final class AppLovinNativeAd extends BaseNativeAd implements c_2.a_2 {

        /**
         * Default request timeout, replaced in the constructor only when the request supplies a
         * positive value.
         */
        long timeoutMillis = 15000L;
        AdRequestParams requestParams;
        AdLoadListener listener;
        Context context;
        /**
         * Set by TimeoutTask; once true, later failure reports are rewritten as NETWORK_TIMEOUT by
         * reportFailure.
         */
        boolean timedOut;
        String adUnitId;
        c_2 sdkAdLoader;
        Handler handler;
        boolean destroyed;
        private float networkWeight;
        private String clickUrl;
        private String impressionUrl;
        private boolean preloadIcon;
        private boolean preloadBanner;
        private long expireTime;
        private MediaViewBinder viewBinder;

        private ViewTracker viewabilityTracker;

        /**
         * Example: a request timeout of 0 keeps 15000 ms, while 8000 keeps 8000 ms. The Handler is
         * created with no Looper argument, so it is bound to the constructing thread's Looper, and
         * the constructor must run on a thread that has one.
         */
        public AppLovinNativeAd(Context context, AdRequestParams requestParams, float weight,
                long expireTime, AdLoadListener listener) {
            this.context = context;
            this.requestParams = requestParams;
            this.viewabilityTracker = new ViewTracker(context);
            adUnitId = requestParams.adUnitId;
            if (requestParams.timeout > 0) {
                timeoutMillis = requestParams.timeout;
            }
            networkWeight = weight;
            this.expireTime = expireTime;
            this.preloadBanner = requestParams.bannerEnabled;
            this.preloadIcon = requestParams.iconEnabled;
            this.listener = listener;
            // The timeout TimeoutTask is posted here by loadAd, and every completion path clears
            // it with removeCallbacksAndMessages(null).
            handler = new Handler();
            sdkAdLoader = new c_2();
        }

        /**
         * SDK failure callback: it cancels the pending timeout, then maps the error's numeric code
         * field h to an ErrorCode; any value not listed becomes UNSPECIFIED.
         */
        @Override
        public final void a(final a_2 appLovinError) {
            handler.removeCallbacksAndMessages(null);
            ErrorCode errorCode;
            switch (appLovinError.h) {
                case 10:
                    errorCode = ErrorCode.NETWORK_INVALID_REQUEST;
                    break;
                case 12:
                    errorCode = ErrorCode.NETWORK_INVALID_PARAMETER;
                    break;
                case 14:
                    errorCode = ErrorCode.NETWORK_NO_FILL;
                    break;
                default:
                    errorCode = ErrorCode.UNSPECIFIED;
                    break;
            }
            // The listener is null if the timeout already fired, so a late SDK error reaches the
            // caller only through the report below.
            if (listener != null) {
                listener.onAdLoadFailed(errorCode);
                listener = null;
            }
            // Type 0 marks a failed load. If timedOut is set, reportFailure sends NETWORK_TIMEOUT
            // with this mapped code's statusName as the description.
            reportFailure(0, errorCode);
        }

        /**
         * SDK success callback: it copies text, click and impression URLs, weight and expiry into
         * the base ad fields, then either delivers at once or downloads images first. The timeout
         * is not cancelled until delivery, so a slow image download can still end in
         * NETWORK_TIMEOUT.
         */
        @Override
        public final void a(final AppLovinAd appLovinAd) {
            this.title = appLovinAd.getTitle();
            this.callToAction = appLovinAd.getCallToAction();
            this.text = appLovinAd.getText();
            this.adPlatform = AdPlatform.APP_LOVIN_NATIVE;
            this.timestamp = System.currentTimeMillis();
            this.weight = this.networkWeight;
            this.expireTimeMillis = this.expireTime;
            this.impressionUrl = appLovinAd.getImpressionUrl();
            this.impressionTrackUrl = impressionUrl;
            this.params = requestParams;
            this.clickUrl = appLovinAd.getClickUrl();
            this.clickLink = clickUrl;
            final String iconUrl = appLovinAd.getIconUrl();
            final String bannerUrl = appLovinAd.getBannerUrl();
            // An empty URL still yields a NativeImage with no URL, so mainImage and iconImage are
            // never null after a successful load.
            if (!TextUtils.isEmpty(bannerUrl)) {
                this.mainImage = new NativeImage(bannerUrl);
            } else {
                this.mainImage = new NativeImage();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                this.iconImage = new NativeImage(iconUrl);
            } else {
                this.iconImage = new NativeImage();
            }
            ImpressionReporter.report(this);

            //1的位置为广告加载request的上报。
            reportFailure(1, ErrorCode.RESULT_0K);

            final List nativeAds = new ArrayList<>();
            nativeAds.add(this);
            // With cache-only requests or both preloads disabled, the ad is delivered without any
            // download. The images then keep only their URLs and no local file path.
            if (requestParams.isCacheOnly() || (!preloadIcon && !preloadBanner)) {
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onAdLoaded(nativeAds);
                    listener = null;
                }
                return;
            }

            // Only images whose preload flag is on and whose URL is non-empty are queued, banner
            // first, then icon.
            final List<String> urls = new ArrayList<String>();
            if (this.preloadBanner && !TextUtils.isEmpty(bannerUrl)) {
                urls.add(bannerUrl);
            }
            if (this.preloadIcon && !TextUtils.isEmpty(iconUrl)) {
                urls.add(iconUrl);
            }
            // The list is empty only when a preload flag is on but its URL is blank. Example:
            // preloadBanner on, preloadIcon off and an empty banner URL fail with IMAGE_URL_EMPTY,
            // even if an icon URL exists.
            if (urls.isEmpty()) {
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onAdLoadFailed(ErrorCode.IMAGE_URL_EMPTY);
                    listener = null;
                }
                EventReporter.report(context, new ClickEventBuilder(getTrackingId())
                        .with(requestParams, AdPlatform.APP_LOVIN_NATIVE.platformName, "",
                                ErrorCode.IMAGE_URL_EMPTY).with("0"));
                return;
            }
            // The callbacks run later, possibly after TimeoutTask has already nulled the listener,
            // in which case the result is dropped silently.
            ImageLoader.loadImages(context, urls, new ImageBatchLoader.ImageLoadListener() {
                @Override
                public void onImagesLoaded(ArrayList<NativeImage> images) {
                    handler.removeCallbacksAndMessages(null);
                    // File paths are set for every non-empty URL, including an image that was not
                    // in the download list, using the cache path ImageLoader derives from the URL.
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        mainImage.setImageFilePath(
                                ImageLoader.getCacheLocalPath(bannerUrl));

                    }
                    if (!TextUtils.isEmpty(iconUrl)) {
                        iconImage.setImageFilePath(
                                ImageLoader.getCacheLocalPath(iconUrl));
                    }
                    if (listener != null) {
                        listener.onAdLoaded(nativeAds);
                        listener = null;
                    }
                }

                @Override
                public void onLoadFailed(ErrorCode error) {
                    handler.removeCallbacksAndMessages(null);
                    if (listener != null) {
                        listener.onAdLoadFailed(ErrorCode.IMAGE_DOWNLOAD_FAILURE);
                        listener = null;
                    }
                    EventReporter.report(context, new ClickEventBuilder(getTrackingId())
                            .with(requestParams, AdPlatform.APP_LOVIN_NATIVE.platformName, "",
                                    ErrorCode.IMAGE_DOWNLOAD_FAILURE).with("0"));
                }
            });
        }

        /**
         * Binds text views through the base class, then media, and restarts viewability tracking
         * on the root view so an earlier registration of the same view is cleared first.
         */
        @Override
        public final void bindNativeView(NativeViewHolder viewHolder) {
            super.bindNativeView(viewHolder);
            bindImage(viewHolder);
            if (viewabilityTracker != null && viewHolder.rootView != null) {
                viewabilityTracker.resetView(viewHolder.rootView);
                viewabilityTracker.track(viewHolder.rootView, this);
            }

        }

        /**
         * The MediaViewBinder is created once from the first holder's root view and reused on
         * later binds. It attaches to the first non-null container in the order media, icon,
         * fallback.
         */
        private void bindImage(NativeViewHolder viewHolder) {
            if (viewBinder == null) {
                viewBinder = new MediaViewBinder(viewHolder.rootView);
            }
            if (viewHolder.mediaContainer != null) {
                viewBinder.bind(viewHolder.mediaContainer, this);
            } else if (viewHolder.iconContainer != null) {
                viewBinder.bind(viewHolder.iconContainer, this);
            } else if (viewHolder.fallbackContainer != null) {
                viewBinder.bind(viewHolder.fallbackContainer, this);
            }
            // The media container's children are replaced by a fresh full-size, centre-cropped
            // ImageView, so rebinding never stacks banner views.
            if (viewHolder.mediaContainer != null) {
                viewHolder.mediaContainer.removeAllViews();
                ImageView ivBanner = new ImageView(viewHolder.mediaContainer.getContext());
                ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder.mediaContainer.addView(ivBanner);
                if (this.mainImage != null) {
                    ImageLoader.loadImage(this.mainImage, ivBanner);
                }
            }
        }

        /**
         * Same as bindNativeView, except tracking follows the given clickable views when the list
         * is non-empty and falls back to the root view when it is null or empty.
         */
        @Override
        public final void bindNativeViewWithList(NativeViewHolder viewHolder,
                List<View> clickableViews) {
            super.bindNativeViewWithList(viewHolder, clickableViews);
            bindImage(viewHolder);
            if (viewabilityTracker != null && viewHolder.rootView != null) {
                viewabilityTracker.resetView(viewHolder.rootView);
                if (null != clickableViews && clickableViews.size() > 0) {
                    viewabilityTracker.track(clickableViews, this);
                } else {
                    viewabilityTracker.track(viewHolder.rootView, this);
                }
            }
        }

        /**
         * Called by the viewability tracker: it fires the AppLovin impression URL through
         * PostbackSender, runs the base impression tracking and reports an impression event.
         */
        @Override
        public final void onAdImpressed(View view) {
            PostbackSender.getInstance().send(impressionUrl,
                    new b_2$1());
            trackImpression();
            EventReporter.report(context,
                    new ImpressionEventBuilder(getTrackingId()).with(requestParams,
                            AdPlatform.APP_LOVIN_NATIVE.platformName, "").with("0"));
        }

        /**
         * Opens the click target: a package_name query parameter routes through DeepLinkLauncher,
         * otherwise the raw link opens with ACTION_VIEW. trackClick runs in either case.
         */
        @Override
        public final void onAdClicked(View view) {
            Context context = this.context;
            String link = clickUrl;
            String packageName = null;
            if (!TextUtils.isEmpty(link)) {
                // With no '?', indexOf returns -1 and substring(0) treats the whole link as the
                // query.
                int index = link.indexOf('?');
                String query = link.substring(index + 1);
                String[] paramsArray = query.split("&");
                for (String param : paramsArray) {
                    // The first parameter containing the text package_name ends the loop either
                    // way. Example: a query id=7&package_name=demo.pkg yields demo.pkg, while
                    // package_name= splits into one element and leaves packageName null.
                    if (param.contains("package_name")) {
                        String[] tmpArray = param.split("=");
                        if (tmpArray.length < 2) {
                            break;
                        } else {
                            packageName = tmpArray[1];
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(packageName)) {
                DeepLinkRequest request = new DeepLinkRequest();
                request.url = clickUrl;
                request.packageName = packageName;
                // The deep-link request gets a 60,000 ms timeout.
                request.timeout = 60 * 1000;
                DeepLinkLauncher.launch(context, request);
            } else {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. Any
                // parse or launch exception is caught here, and trackClick below still runs.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(link);
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }
            trackClick();
        }

        /**
         * Reports a download event. Note that the platform name and the empty string are passed in
         * the opposite order from the impression and click builders.
         */
        @Override
        public final void onAdDownloadReported() {
            EventReporter.report(context,
                    new DownloadEventBuilder(getTrackingId()).with(requestParams,
                            "", AdPlatform.APP_LOVIN_NATIVE.platformName).with("0"));
        }

        /**
         * Unbinds media and stops viewability tracking for this view, but keeps the binder so a
         * later bind can reuse it.
         */
        @Override
        public final void releaseView(View view) {
            super.releaseView(view);
            if (viewBinder != null) {
                viewBinder.unbind();
            }
            if (viewabilityTracker != null) {
                viewabilityTracker.resetView(view);
            }
        }

        /**
         * Nulling the listener stops any late SDK, image or timeout callback from reaching the
         * caller. The store entry is evicted under adKey and a key made of the platform name
         * directly joined to the ad unit id.
         */
        @Override
        public final void destroy() {
            super.destroy();
            if (viewBinder != null) {
                viewBinder.destroy();
            }
            destroyed = true;
            listener = null;

            NativeAdStore.getInstance().evict(requestParams.adKey,
                    AdPlatform.APP_LOVIN_NATIVE.platformName + adUnitId);

            ImpressionReporter.report(getTrackingId());

        }

        /**
         * Example: after a timeout, a later NO_FILL failure is reported as NETWORK_TIMEOUT with
         * NO_FILL's statusName as the description. Without a timeout, desc stays null.
         */
        private void reportFailure(int type, ErrorCode errorCode) {
            String desc = null;
            if (timedOut) {
                desc = errorCode.statusName;
                errorCode = ErrorCode.NETWORK_TIMEOUT;
            }
            EventReporter.report(context,
                    new FailureEventBuilder(getTrackingId())
                            .with(requestParams, AdPlatform.APP_LOVIN_NATIVE.platformName,
                                    errorCode, desc).with(type).with("0"));
        }


    }

    /** Fires when the ad request takes longer than the configured timeout. */
    static final class TimeoutTask implements Runnable {
        private final AppLovinNativeAd nativeAd;

        TimeoutTask(AppLovinNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        /**
         * Only notifies the listener and sets the flag. It neither reports an event nor cancels
         * the SDK request, so later SDK callbacks still run and report.
         */
        @Override
        public void run() {
            nativeAd.timedOut = true;
            if (nativeAd.listener != null) {
                nativeAd.listener.onAdLoadFailed(ErrorCode.NETWORK_TIMEOUT);
                nativeAd.listener = null;
            }
        }
    }

    /**
     * Always returns this adapter. Invalid input goes straight to the given listener, with no ad
     * object created and no timeout armed.
     */
    @Override
    protected final BaseNativeAdapter loadAd(Context context,
            AdLoadListener listener, Map<String, Object> map) {
        if (map.containsKey("request_paramters")) {
            AdRequestParams requestParams =
                    (AdRequestParams) map.get("request_paramters");
            if (requestParams == null
                    || TextUtils.isEmpty(requestParams.adUnitId)) {
                listener.onAdLoadFailed(ErrorCode.NETWORK_INVALID_PARAMETER);
            } else {
                // These casts unbox, so both keys must map to a non-null Float and Long, or the
                // call throws before any request starts.
                float weight = (Float) map.get("network_weight");
                long expireTime = (Long) map.get("key_native_expire_time");

                nativeAd = new AppLovinNativeAd(context, requestParams, weight, expireTime,
                        listener);

                AdEventLogger.logRequest(nativeAd.context, nativeAd.requestParams,
                        AdPlatform.APP_LOVIN_NATIVE.platformName);

                c_2 sdkAdLoader = nativeAd.sdkAdLoader;
                Context applicationContext = nativeAd.context;
                String zoneId = nativeAd.adUnitId;
                d_2 fetcher = new d_2();
                // The callback wraps the loader, the context and nativeAd, which receives results
                // through its a(...) methods.
                fetcher.c =
                        new c_2$1(sdkAdLoader, applicationContext, nativeAd);
                Context appContext = applicationContext.getApplicationContext();
                // Which start path runs depends on fetcher.a as read right after d_2 is
                // constructed. The non-empty branch builds a b_2 request and hands it to the
                // callback directly; the other runs a d_2$1 task with the application context and
                // zone id.
                if (!TextUtils.isEmpty(fetcher.a)) {
                    b_2 request = new b_2(appContext, zoneId);
                    request.i = fetcher.a;
                    fetcher.c.a(request);
                } else {
                    new d_2$1(fetcher, appContext, zoneId).execute();
                }
                // Armed after the request starts; the ad's callbacks and destroy rely on this
                // Handler and on the listener being cleared.
                nativeAd.handler.postDelayed(new TimeoutTask(nativeAd), nativeAd.timeoutMillis);
            }
        } else {
            listener.onAdLoadFailed(ErrorCode.NETWORK_INVALID_PARAMETER);
        }
        return this;
    }

    /**
     * Returns true only when the AppLovinAd class can be loaded; a missing class is caught and
     * gives false.
     */
    @Override
    protected final boolean isSdkAvailable() {
        try {
            Class<?> cls = Class.forName("com.applovin.api.entity.AppLovinAd");
            if (cls != null) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


}
