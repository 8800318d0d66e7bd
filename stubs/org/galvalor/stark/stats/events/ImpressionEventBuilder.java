package org.galvalor.stark.stats.events;

import org.galvalor.stark.nativeads.AdRequestParams;

// Stand-in for the native ad SDK's ImpressionEventBuilder.
public class ImpressionEventBuilder extends EventBuilder {

    public ImpressionEventBuilder(String trackingId) {
        super("impression", trackingId);
    }

    public EventBuilder with(AdRequestParams params, String platform, String adId) {
        return add(params, platform, adId);
    }
}
