package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Vungle's VunglePub: no ad is ever playable, and init fails with no fill.
public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private final List<VungleAdEventListener> listeners = new ArrayList<>();

    public static VunglePub getInstance() {
        return instance;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /**
     * Always false, unlike Vungle, which answers true once an ad is ready.
     */
    public boolean isAdPlayable(String placementReferenceId) {
        return false;
    }

    public void init(Context context, String appId, String[] placementReferenceIds, VungleInitListener listener) {
        // Always fails, where Vungle can succeed.
        listener.onFailure(new IllegalStateException("no fill"));
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        for (VungleAdEventListener l : eventListeners) {
            listeners.add(l);
        }
    }

    public void playAd(String placementReferenceId, AdConfig adConfig) {
        for (VungleAdEventListener l : listeners) {
            l.onUnableToPlayAd(placementReferenceId, "no ad");
        }
    }
}
