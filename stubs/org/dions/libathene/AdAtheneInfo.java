package org.dions.libathene;

import java.util.List;

// Stand-in for the Athene offer library's AdAtheneInfo: one offer.
public class AdAtheneInfo {
    String adId;
    String packageName;
    String downloadUrl;
    String clickUrl;
    int sourceType;
    int contentType;
    String tags;
    long expireMs;
    List<AdResourcesInfo> resourcesItems;
    List<String> impressionTracking;
    List<String> clickTracking;

    public String getAdId() {
        return adId;
    }

    public List<AdResourcesInfo> getResourcesItems() {
        return resourcesItems;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTags() {
        return tags;
    }

    public List<String> getImpressionTacking() {
        return impressionTracking;
    }

    public List<String> getClickTracking() {
        return clickTracking;
    }

    /** Expired when the profile fetched at that time is older than this offer's lifetime. */
    public boolean isExpired(long profileTime) {
        return System.currentTimeMillis() - profileTime > expireMs;
    }
}
