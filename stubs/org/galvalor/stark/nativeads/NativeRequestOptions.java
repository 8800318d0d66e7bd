package org.galvalor.stark.nativeads;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the native ad SDK's NativeRequestOptions: placement, networks to ask and targeting.
public class NativeRequestOptions {
    public final String placementId;
    public final List<String> networks;
    public final long expireTime;
    public final NativeRequestParameter request;

    NativeRequestOptions(Builder builder) {
        placementId = builder.placementId;
        networks = new ArrayList<>(builder.networks);
        expireTime = builder.expireTime;
        request = builder.request;
    }

    public static class Builder {
        String placementId;
        /** One "network:placement" entry per network, in the order they are asked. */
        public final List<String> networks = new ArrayList<>();
        public long expireTime;
        public NativeRequestParameter request;

        public NativeRequestOptions build() {
            return new NativeRequestOptions(this);
        }
    }
}
