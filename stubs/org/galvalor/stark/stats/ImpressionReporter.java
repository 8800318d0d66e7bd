package org.galvalor.stark.stats;

import android.util.Log;

import org.galvalor.stark.nativeads.BaseNativeAd;

// Stand-in for the native ad SDK's ImpressionReporter: writes loads and impressions to the log.
public final class ImpressionReporter {

    public static void report(BaseNativeAd ad) {
        Log.d("AdImpression", "loaded " + ad.getTrackingId());
    }

    public static void report(String trackingId) {
        Log.d("AdImpression", "shown " + trackingId);
    }
}
