package org.dions.libathene;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

// Stand-in for the Athene offer library: keeps the offers fetched per placement; the offer server
// can't be had, so an update fetches none (result 0) and nothing is cached.
public final class AtheneLib {
    private static AtheneLib instance;
    private final Map<String, AdAtheneProfile> cache = new HashMap<>();

    public static synchronized AtheneLib getInstance(Context context) {
        if (instance == null) {
            instance = new AtheneLib();
        }
        return instance;
    }

    public synchronized AdAtheneProfile getCachedOffers(String placementId, int offerType) {
        return cache.get(placementId + "/" + offerType);
    }

    /** 1 when new offers were stored, 0 when none came. */
    public Future<Integer> updateOfferList(String placementId, int offerType) {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return 0;
            }
        });
        task.run();
        return task;
    }
}
