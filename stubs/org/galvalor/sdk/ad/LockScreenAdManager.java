package org.galvalor.sdk.ad;

import android.content.Context;

import java.util.List;

import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

// Stand-in for what the locker SDK's ChargingAdManager and LockerAdManager share: a lock screen's ads and their loader.
public class LockScreenAdManager {
    public final Context context;
    public AdStateListener listener;
    public List<NativeAd> adCache;
    public long lastLoadTime;
    public NativeAdLoader loader;
    public NativeAd currentAd;

    LockScreenAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onAdUsed(NativeAd ad) {
        if (adCache != null) {
            adCache.remove(ad);
        }
    }

    /** Caches what a load brings and hands the first ad to the callback. */
    public static final class LoadListener implements NativeAdListener {
        private final LockScreenAdManager manager;
        private final AdLoadCallback callback;

        public LoadListener(LockScreenAdManager manager, AdLoadCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onAdsLoaded(List<NativeAd> ads) {
            manager.adCache.addAll(ads);
            if (!manager.adCache.isEmpty()) {
                manager.currentAd = manager.adCache.get(0);
                callback.onAdLoaded(manager.currentAd);
                manager.onAdUsed(manager.currentAd);
            }
        }

        @Override
        public void onAdsFailed(ErrorCode errorCode) {
        }
    }
}
