package com.fennomex.camera.lite.util;

import android.os.Build;

/** Switches of the app's features and checks of the running platform. */
public final class FeatureFlags {
    /** StorageUtils scans the mounted volumes for the primary and SD-card paths. */
    public static boolean storageScanEnabled = true;

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Screens may lay out under the translucent system bars. */
    public static boolean isFullscreenEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
