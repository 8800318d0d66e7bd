package org.dions.libathene;

import java.util.List;

// Stand-in for the Athene offer library's AdResourcesInfo: the texts and images of an offer.
public class AdResourcesInfo {
    String title;
    String description;
    String callToAction;
    String iconUrl;
    List<AdMaterialItemInfo> bannerItems;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCalltoAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<AdMaterialItemInfo> getBannerItemInfo() {
        return bannerItems;
    }

    public static class AdMaterialItemInfo {
        String content;

        public String getContent() {
            return content;
        }
    }
}
