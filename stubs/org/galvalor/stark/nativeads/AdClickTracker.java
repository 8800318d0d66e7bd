package org.galvalor.stark.nativeads;

import android.content.Context;

// Stand-in for the native ad SDK's AdClickTracker: the ad whose clicks and impressions it reports.
public class AdClickTracker {
    public final Context context;
    public final BaseNativeAd adData;

    public AdClickTracker(Context context, BaseNativeAd adData) {
        this.context = context;
        this.adData = adData;
    }
}
