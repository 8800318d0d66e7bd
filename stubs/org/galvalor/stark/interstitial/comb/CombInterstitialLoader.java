package org.galvalor.stark.interstitial.comb;

import android.content.Context;

// Stand-in for the interstitial SDK's CombInterstitialLoader: every unit answers no fill, so a load
// ends without an ad.
public class CombInterstitialLoader {
    public boolean isLoading;
    private LoadListener listener;

    public CombInterstitialLoader(Context context, CombAdConfig config, String placement) {
    }

    public interface LoadListener {
        void onAdLoaded(CombInterstitialAd ad);
    }

    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        // every unit answers no fill: no ad reaches the listener and nothing stays loading
        isLoading = false;
    }

    public void destroy() {
        listener = null;
    }
}
