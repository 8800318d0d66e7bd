package org.galvalor.stark.nativeads.cache;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the native ad SDK's OfferCache: the next offer to serve, per placement.
public final class OfferCache {
    private static final OfferCache instance = new OfferCache();
    public final Map<String, Integer> offerIndexes = new HashMap<>();

    public static OfferCache getInstance() {
        return instance;
    }
}
