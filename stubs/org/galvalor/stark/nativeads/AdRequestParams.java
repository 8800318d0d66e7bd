package org.galvalor.stark.nativeads;

// Stand-in for the native ad SDK's AdRequestParams: what a native request asks of one network.
public class AdRequestParams {
    public String adUnitId;
    public String placementId;
    public String adKey;
    public int offerType;
    public int adCount = 1;
    public long timeout;
    public boolean iconEnabled;
    public boolean bannerEnabled;
    public boolean bidding;
    public boolean cacheOnly;

    public boolean isBidding() {
        return bidding;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }
}
