package com.fennomex.camera.lite.stats;

/**
 * What happened in this run, for the statistics: whether the makeup face tracker ran and found a
 * face.
 */
public final class AnalyticsTracker {
    public static final AnalyticsTracker instance = new AnalyticsTracker();

    public boolean faceFound;
    public boolean faceTracked;
    /** The camera preview opened. */
    public boolean cameraOpened;
}
