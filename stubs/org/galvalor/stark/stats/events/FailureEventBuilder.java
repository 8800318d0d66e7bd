package org.galvalor.stark.stats.events;

import org.galvalor.stark.nativeads.AdRequestParams;
import org.galvalor.stark.nativeads.ErrorCode;

// Stand-in for the native ad SDK's FailureEventBuilder.
public class FailureEventBuilder extends EventBuilder {

    public FailureEventBuilder(String trackingId) {
        super("failure", trackingId);
    }

    public EventBuilder with(AdRequestParams params, String platform, ErrorCode error, String reason) {
        return add(params, platform, error, reason);
    }
}
