package com.fennomex.camera.lite.util;

import android.os.Build;

/** Switches of the app's features and checks of the running platform. */
public final class FeatureFlags {
    /** StorageUtils scans the mounted volumes for the primary and SD-card paths. */
    public static boolean storageScanEnabled = true;

    /** Saved pictures are handed to the system media scanner. */
    public static boolean mediaScanEnabled = true;

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The device takes its picture without a shutter callback. */
    public static boolean shutterDisabled;

    /** The shutter-sound setting is not offered. */
    public static boolean shutterSoundSettingHidden;

    /** The storage access framework can grant a whole document tree (the SD card's root). */
    public static boolean supportsDocumentTree = isAtLeastLollipop();
    /** Screens may lay out under the translucent system bars. */
    public static boolean isFullscreenEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    /** The photo viewer may hide the system bars (sticky immersive mode). */
    public static boolean isImmersiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    /** View.setBackground exists (Jelly Bean on). */
    public static boolean isJellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    /** Camera.AutoFocusMoveCallback exists (Jelly Bean on). */
    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    /** The camera screen plays its own shutter sound after a capture request. */
    public static boolean PLAY_SHUTTER_SOUND = true;
    /** The preview may restart inside the JPEG callback (Ice Cream Sandwich on). */
    public static final boolean RESTART_PREVIEW_IN_CALLBACK = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
