package org.galvalor.sdk.fragment.model;

// Stand-in for the locker SDK's ProgressInfo: what a progress arc shows.
public class ProgressInfo {
    public String label;
    public int value;
    public int threshold;
}
