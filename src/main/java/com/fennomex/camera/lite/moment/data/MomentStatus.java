package com.fennomex.camera.lite.moment.data;

/**
 * States of a moment item: queued, checked and ready, or refused by the check.
 */
public final class MomentStatus {
    public static final int INIT = 0;
    public static final int COMP_OK = 1;
    public static final int COMP_ERROR = 2;
    public static final int COMP_OVER_SIZE = 3;
}
