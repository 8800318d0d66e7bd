package com.applovin.api.entity;

// Stand-in for the maker's AppLovin wrapper ad: the texts, images and tracking links of one ad.
public class AppLovinAd {
    String title;
    String text;
    String callToAction;
    String iconUrl;
    String bannerUrl;
    String impressionUrl;
    String clickUrl;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
