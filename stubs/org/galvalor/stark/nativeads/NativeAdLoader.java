/*
 * Builder gathers request options for one placement and wraps them in an AdRequestController; the
 * loader then only forwards the listener, loading state and destroy, as cancel, to that
 * controller.
 */
package org.galvalor.stark.nativeads;

import android.content.Context;

import org.galvalor.stark.nativeads.listener.NativeAdListener;
import org.galvalor.stark.utils.StrategyHelper;

// Stand-in for the native ad SDK's NativeAdLoader: holds the request controller of one placement.
public class NativeAdLoader {
    public final AdRequestController controller;

    public NativeAdLoader(AdRequestController controller) {
        this.controller = controller;
    }

    public void setListener(NativeAdListener listener) {
        controller.listener = listener;
    }

    public boolean isLoading() {
        return controller.isLoading();
    }

    public void destroy() {
        controller.cancel();
    }

    public static class Builder {
        public final Context context;
        public final NativeRequestOptions.Builder optionsBuilder = new NativeRequestOptions.Builder();

        private NativeRequestOptions options;

        public Builder(Context context, String placementId) {
            this.context = context;
            optionsBuilder.placementId = placementId;
        }

        public Builder setStrategy(String strategy, long timeout) {
            StrategyHelper.apply(optionsBuilder, strategy, 0L);
            return this;
        }

        /** Options made elsewhere take this loader's placement and strategy networks. */
        public Builder setOptions(NativeRequestOptions options) {
            optionsBuilder.networks.addAll(options.networks);
            optionsBuilder.prepareBanner = options.prepareBanner;
            optionsBuilder.prepareIcon = options.prepareIcon;
            optionsBuilder.waitTime = options.waitTime;
            optionsBuilder.request = options.request;
            optionsBuilder.expireTime = options.expireTime;
            optionsBuilder.scale = options.scale;
            optionsBuilder.gender = options.gender;
            optionsBuilder.ignorePriority = options.ignorePriority;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(new AdRequestController(context, optionsBuilder.build()));
        }
    }
}
