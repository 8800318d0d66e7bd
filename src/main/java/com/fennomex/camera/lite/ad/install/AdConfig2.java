package com.fennomex.camera.lite.ad.install;

/**
 * One promoted app for the install slot. openType 0 opens it by package, else by link.
 */
public class AdConfig2 {
    public String id;
    public String campaignId;
    public int openType;
    public String packageName;
    public String link;
    public String iconUrl;
}
