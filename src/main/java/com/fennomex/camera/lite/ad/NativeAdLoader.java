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

import org.galvalor.stark.nativeads.a.a_2;
import org.galvalor.stark.nativeads.e_2;
import org.galvalor.stark.nativeads.f_2;
import org.galvalor.stark.nativeads.g_2;
import org.galvalor.stark.nativeads.j_2;

/**
 * Loads native ads for one placement. The constructor itself starts the first request when loading
 * is allowed.
 */
public final class NativeAdLoader {
    Context context;
    int placementId;
    List<e_2> adList;
    NativeAdListener listener;
    private f_2 nativeAdLoader;
    private String placementKey;

    public NativeAdLoader(Context context, int placementId, String placementKey, NativeAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.placementKey = placementKey;
        this.adList = new ArrayList<>();
        this.listener = listener;
        // While credit mode is on or shouldLoad() rejects, no request is made and the listener is
        // never called.
        if (CreditTaskNavigator.isCreditEnabled() || !shouldLoad()) {
            return;
        }

        NativeAdConfig nativeAdConfig = NativeAdConfig.getInstance();
        long timeout = nativeAdConfig.getTimeout(placementId);
        boolean ignorePriority = nativeAdConfig.isIgnorePriority(placementId);
        long expire = nativeAdConfig.getExpireTime(placementId);
        long scale = nativeAdConfig.getScale(placementId);
        String sourceStrategy = nativeAdConfig.getSourceStrategy(placementId);
        if (TextUtils.isEmpty(sourceStrategy)) {
            return;
        }

        if (!adList.isEmpty()) {
            e_2 cachedAd = adList.get(adList.size() - 1);
            if (cachedAd != null && !cachedAd.e() && !cachedAd.f() && !cachedAd.g()) {
                adList.remove(cachedAd);
                if (listener != null) {
                    listener.onAdLoaded(cachedAd);
                }
                return;
            }
        }

        // Targeting stays g_2.b_2.a unless the stored gender is exactly "Female" or "Male". The
        // match is case-sensitive.
        int targetGender = g_2.b_2.a;
        if (RewardAdConfig.isGenderTargetingEnabled()) {
            final String gender = AppPreferences.getInstance().getGender();
            if ("Female".equals(gender)) {
                targetGender = g_2.b_2.c;
            } else if ("Male".equals(gender)) {
                targetGender = g_2.b_2.b;
            }
        }

        f_2.a_2 builder = new f_2.a_2(context, placementKey)
                .a(sourceStrategy, timeout);
        g_2.a_2 requestParameterBuilder = new g_2.a_2();
        {
            g_2.a_2 requestParameterBuilder1 = requestParameterBuilder;
            requestParameterBuilder1.e = scale;
            requestParameterBuilder1.d = expire;
            requestParameterBuilder1.j = targetGender;
            requestParameterBuilder1.c = ignorePriority;
        }
        nativeAdLoader = builder.a(requestParameterBuilder.a()).a();
        nativeAdLoader.a(new a_2() {

            @Override
            public final void a(j_2 nativeErrorCode) {
            }

            @Override
            public final void a(final e_2 nativeAd) {

                // Only the newest ad is kept. Earlier ads are detached from their callbacks and
                // j() is called on them before they are dropped.
                for (e_2 ad : adList) {
                    ad.a((e_2.a_2) null);
                    ad.j();
                }
                adList.clear();
                adList.add(nativeAd);

                nativeAd.a(new e_2.a_2() {
                    @Override
                    public final void a(View view) {
                        // Click counts feed shouldLoad(). Once the stored count reaches the max
                        // click count, no further loads happen.
                        AdDisplayStore.recordClick(NativeAdLoader.this.context,
                                NativeAdLoader.this.placementId + AdDisplayStore.CLICK_COUNT_SUFFIX,
                                NativeAdLoader.this.placementId + AdDisplayStore.CLICK_TIME_SUFFIX);
                    }

                    @Override
                    public final void b(View view) {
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
        // The load time is saved before the request starts, so the interval in shouldLoad() runs
        // from the start of the request.
        AdDisplayStore.saveTime(context, placementId + AdDisplayStore.LOAD_TIME_SUFFIX);
        nativeAdLoader.a.a();
    }

    /**
     * Requires a nonzero placement, a non-empty key, nativeAdLoader.a.b() not true, an enabled
     * placement, clicks below the max and the load interval elapsed. For example, an interval of
     * 30000 ms with the last load 10 s ago gives false.
     */
    private boolean shouldLoad() {
        if (placementId == 0 || (nativeAdLoader != null && nativeAdLoader.a.b()) || TextUtils.isEmpty(placementKey)) {
            return false;
        }
        NativeAdConfig nativeAdConfig = NativeAdConfig.getInstance();
        if (nativeAdConfig.isEnabled(placementId)) {
            int maxTime = nativeAdConfig.getMaxClickCount(placementId);
            // A max click count of 0 turns the placement off completely.
            if (maxTime == 0) {
                return false;
            }
            if (AdDisplayStore.getCount(context, placementId + AdDisplayStore.CLICK_COUNT_SUFFIX) < maxTime) {
                long interval = NativeAdConfig.getInstance().getLoadInterval(placementId);
                // Because of Math.abs, a saved time in the future also counts by its distance from
                // now.
                return Math.abs(System.currentTimeMillis() - (AdDisplayStore.getTime(context, placementId + AdDisplayStore.LOAD_TIME_SUFFIX))) >= interval;
            }
        }

        return false;
    }

    /**
     * Reuses the loader built in the constructor. If the constructor returned early, only the time
     * is saved.
     */
    public final void reload() {
        if (CreditTaskNavigator.isCreditEnabled() || !shouldLoad()) {
            return;
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.a.a();
        }
        AdDisplayStore.saveTime(context, placementId + AdDisplayStore.LOAD_TIME_SUFFIX);
    }

    /**
     * Callbacks are detached before stopping, so no event reaches a released listener.
     */
    public final void release() {
        this.listener = null;
        if (adList != null) {
            for (e_2 ad : adList) {
                ad.a((e_2.a_2) null);
                ad.j();
            }
            adList.clear();
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.a((a_2) null);
            nativeAdLoader.a.c();
            nativeAdLoader = null;
        }
    }

}
