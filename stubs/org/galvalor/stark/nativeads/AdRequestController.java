package org.galvalor.stark.nativeads;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.listener.NativeAdListener;

// Stand-in for the native ad SDK's AdRequestController: the requests made for one placement.
public class AdRequestController {
    public final Context context;
    public final NativeRequestOptions options;
    public final List<WeakReference<AdRequest>> requests = new ArrayList<>();
    public NativeAdListener listener;

    public AdRequestController(Context context, NativeRequestOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Starts one request for an ad. */
    public void load() {
        AdRequest request = new AdRequest(context, options);
        request.listener = listener;
        request.count = 1;
        requests.add(new WeakReference<>(request));
        if (request.networks.isEmpty()) {
            request.onError(ErrorCode.NETWORK_INVALID_PARAMETER);
        } else {
            request.requestAds(request.count);
        }
    }

    public boolean isLoading() {
        for (WeakReference<AdRequest> ref : requests) {
            AdRequest request = ref.get();
            if (request != null && request.loading) {
                return true;
            }
        }
        return false;
    }

    public void cancel() {
        for (WeakReference<AdRequest> ref : requests) {
            AdRequest request = ref.get();
            if (request != null) {
                request.canceled = true;
                request.listener = null;
                request.loading = false;
            }
        }
        requests.clear();
    }
}
