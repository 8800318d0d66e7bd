package org.galvalor.stark.interstitial.comb.cache;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.interstitial.comb.CombInterstitialAd;

// Stand-in for the interstitial SDK's InterstitialAdCache: loaded interstitials kept per placement.
public final class InterstitialAdCache {
    private static final InterstitialAdCache instance = new InterstitialAdCache();
    private final Map<String, CombInterstitialAd> ads = new HashMap<>();

    public static InterstitialAdCache getInstance() {
        return instance;
    }

    public synchronized CombInterstitialAd get(String placement) {
        return ads.get(placement);
    }

    public synchronized void remove(String placement, CombInterstitialAd ad) {
        if (ads.get(placement) == ad) {
            ads.remove(placement);
        }
    }
}
