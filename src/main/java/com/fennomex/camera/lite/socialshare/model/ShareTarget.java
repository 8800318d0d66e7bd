package com.fennomex.camera.lite.socialshare.model;

/**
 * One installed activity that accepts a share intent.
 */
public class ShareTarget {
    public String label;
    public String packageName;
    public String activityName;
}
