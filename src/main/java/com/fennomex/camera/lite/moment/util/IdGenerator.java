package com.fennomex.camera.lite.moment.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids that grow with time and never repeat within a run.
 */
public final class IdGenerator {
    private static final AtomicLong last = new AtomicLong();

    public static long nextId() {
        long now = System.currentTimeMillis();
        long prev;
        do {
            prev = last.get();
        } while (!last.compareAndSet(prev, Math.max(now, prev + 1)));
        return Math.max(now, prev + 1);
    }
}
