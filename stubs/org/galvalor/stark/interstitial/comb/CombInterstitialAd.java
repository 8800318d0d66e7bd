package org.galvalor.stark.interstitial.comb;

// Stand-in for the interstitial SDK's CombInterstitialAd: one loaded interstitial and its state.
public class CombInterstitialAd {
    private static final long EXPIRE_MS = 3600000L;

    public AdEventListener eventListener;
    private final long loadedTime = System.currentTimeMillis();
    private boolean shown;
    private boolean destroyed;

    public interface AdEventListener {
        void onAdClicked();

        void onAdShown();

        void onAdClosed();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - loadedTime > EXPIRE_MS;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void show() {
        shown = true;
        if (eventListener != null) {
            eventListener.onAdShown();
        }
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
    }
}
