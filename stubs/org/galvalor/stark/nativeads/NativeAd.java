package org.galvalor.stark.nativeads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the native ad SDK's NativeAd: one loaded ad, the views it is bound to and its state.
public class NativeAd {
    private static final long EXPIRE_MS = 3600000L;

    private final BaseNativeAd baseNativeAd;
    private final long loadedTime = System.currentTimeMillis();
    private final List<View> boundViews = new ArrayList<>();
    private NativeEventListener eventListener;
    private boolean impressed;
    private boolean clicked;
    private boolean destroyed;
    public AdSourceType adType;
    public AdSourceType subAdType;
    public NativeAdNetwork networkType;

    public NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public interface NativeEventListener {
        void onAdClicked(View view);

        /** The user closed the ad's view (its ad-choice "hide"). */
        void onAdClosed(View view);
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public AdSourceType getAdType() {
        return adType;
    }

    public AdSourceType getSubAdType() {
        return subAdType;
    }

    public NativeAdNetwork getNetworkType() {
        return networkType;
    }

    public void setNativeEventListener(NativeEventListener listener) {
        eventListener = listener;
    }

    /** Binds the ad to the binder's views: showing them is its impression, a tap on one its click. */
    public void prepare(NativeViewBinder binder) {
        if (destroyed) {
            return;
        }
        clear(null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                if (eventListener != null) {
                    eventListener.onAdClicked(v);
                }
            }
        };
        for (int id : new int[] {binder.mediaViewId, binder.mainImageId, binder.iconImageId, binder.titleId,
                binder.textId, binder.callToActionId}) {
            View view = id == 0 ? null : binder.mainView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(click);
                boundViews.add(view);
            }
        }
        impressed = true;
    }

    /** Unbinds the ad from the views it was prepared with. */
    public void clear(View view) {
        for (View bound : boundViews) {
            bound.setOnClickListener(null);
        }
        boundViews.clear();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - loadedTime > EXPIRE_MS;
    }

    public boolean isImpressed() {
        return impressed;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        clear(null);
        destroyed = true;
        eventListener = null;
    }
}
