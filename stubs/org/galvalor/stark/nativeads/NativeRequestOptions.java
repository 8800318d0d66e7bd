/*
 * Builder collects the fields that the package-private constructor copies, giving the options
 * their own copy of the network list so later builder changes leave built options alone.
 */
package org.galvalor.stark.nativeads;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the native ad SDK's NativeRequestOptions: placement, networks to ask and targeting.
public class NativeRequestOptions {
    public final String placementId;
    public final List<String> networks;
    public final long expireTime;
    public final NativeRequestParameter request;
    public final boolean prepareBanner;
    public final boolean prepareIcon;
    public final long waitTime;
    public final long scale;
    public final int gender;
    public final boolean ignorePriority;

    NativeRequestOptions(Builder builder) {
        scale = builder.scale;
        gender = builder.gender;
        ignorePriority = builder.ignorePriority;
        prepareBanner = builder.prepareBanner;
        prepareIcon = builder.prepareIcon;
        waitTime = builder.waitTime;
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
        public boolean prepareBanner;
        public boolean prepareIcon;
        public long waitTime;
        public long scale;
        public int gender = NativeRequestParameter.Gender.DEFAULT;
        public boolean ignorePriority;

        public Builder addNetwork(NativeAdNetwork network, long timeout) {
            networks.add(network.name() + ":" + timeout);
            return this;
        }

        public NativeRequestOptions build() {
            return new NativeRequestOptions(this);
        }
    }
}
