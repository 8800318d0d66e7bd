package org.galvalor.stark.nativeads;

import android.content.Context;

// Stand-in for the native ad SDK's NativeAdLoader: holds the request controller of one placement.
public class NativeAdLoader {
    public final AdRequestController controller;

    public NativeAdLoader(AdRequestController controller) {
        this.controller = controller;
    }

    public static class Builder {
        public final Context context;
        public final NativeRequestOptions.Builder optionsBuilder = new NativeRequestOptions.Builder();

        public Builder(Context context, String placementId) {
            this.context = context;
            optionsBuilder.placementId = placementId;
        }
    }
}
