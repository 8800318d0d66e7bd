/*
 * One synchronized instance: putAds appends to primary lists, takeAds removes up to count ads,
 * primary lists before secondary.
 */
package org.galvalor.stark.nativeads.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.nativeads.NativeAd;

// Stand-in for the native ad SDK's NativeAdCache: loaded ads kept per placement for later requests.
public final class NativeAdCache {
    private static final NativeAdCache instance = new NativeAdCache();
    public final Map<String, ArrayList<NativeAd>> primaryAds = new HashMap<>();
    public final Map<String, ArrayList<NativeAd>> secondaryAds = new HashMap<>();

    public static NativeAdCache getInstance() {
        return instance;
    }

    public synchronized ArrayList<NativeAd> takeAds(String key, int count) {
        ArrayList<NativeAd> taken = new ArrayList<>();
        for (Map<String, ArrayList<NativeAd>> ads : new Map[] {primaryAds, secondaryAds}) {
            ArrayList<NativeAd> list = ads.get(key);
            while (list != null && !list.isEmpty() && taken.size() < count) {
                taken.add(list.remove(0));
            }
        }
        return taken;
    }

    public synchronized void putAds(String key, List<NativeAd> ads) {
        ArrayList<NativeAd> list = primaryAds.get(key);
        if (list == null) {
            list = new ArrayList<>();
            primaryAds.put(key, list);
        }
        list.addAll(ads);
    }
}
