package org.galvalor.stark.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.listener.NativeAdListener;

// Stand-in for the native ad SDK's AdRequest: asks the placement's networks for ads; none of them
// can be had, so every network answers no fill.
public class AdRequest {
    public final Context context;
    public final NativeRequestParameter params;
    public final List<String> networks;
    public final String cacheKey;
    public final List<NativeAd> loadedAds = new ArrayList<>();
    public NativeAdListener listener;
    public int count;
    public boolean loading;
    public boolean canceled;

    public AdRequest(Context context, NativeRequestOptions options) {
        this.context = context;
        params = options.request;
        networks = options.networks;
        cacheKey = options.placementId;
    }

    public boolean hasEnoughAds() {
        return loadedAds.size() >= count;
    }

    public void deliverAds() {
        loading = false;
        List<NativeAd> ads = new ArrayList<>(loadedAds);
        loadedAds.clear();
        if (listener != null && !canceled) {
            listener.onAdsLoaded(ads);
        }
    }

    public void requestAds(int wanted) {
        loading = true;
        // each network in turn answers no fill, so nothing is added
        finishLoading(0, ErrorCode.NETWORK_NO_FILL);
    }

    public void finishLoading(int loaded, ErrorCode errorCode) {
        loading = false;
        if (!loadedAds.isEmpty()) {
            deliverAds();
        } else {
            onError(errorCode);
        }
    }

    public void onError(ErrorCode errorCode) {
        loading = false;
        if (listener != null && !canceled) {
            listener.onAdsFailed(errorCode);
        }
    }
}
