/*
 * Builds a "download" event for one tracking id.
 */
package org.galvalor.stark.stats.events;

import org.galvalor.stark.nativeads.AdRequestParams;

// Stand-in for the native ad SDK's DownloadEventBuilder.
public class DownloadEventBuilder extends EventBuilder {

    public DownloadEventBuilder(String trackingId) {
        super("download", trackingId);
    }

    public EventBuilder with(AdRequestParams params, String adId, String platform) {
        return add(params, adId, platform);
    }
}
