package com.fennomex.camera.lite.globalprop;

/**
 * Configs loaded once and kept for the process.
 */
public final class GlobalProps {
    public static AgeShareProp ageShareProp;
}
