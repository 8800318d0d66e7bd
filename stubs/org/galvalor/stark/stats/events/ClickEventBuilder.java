/*
 * Builds a "click" event for one tracking id.
 */
package org.galvalor.stark.stats.events;

import org.galvalor.stark.nativeads.AdRequestParams;
import org.galvalor.stark.nativeads.ErrorCode;

// Stand-in for the native ad SDK's ClickEventBuilder.
public class ClickEventBuilder extends EventBuilder {

    public ClickEventBuilder(String trackingId) {
        super("click", trackingId);
    }

    public EventBuilder with(AdRequestParams params, String platform, String adId, ErrorCode error) {
        return add(params, platform, adId, error);
    }
}
