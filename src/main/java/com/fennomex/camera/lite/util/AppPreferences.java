/*
 * Wraps the default SharedPreferences in a singleton. getInstance rebuilds it whenever CameraApp
 * reports a different context object, and repeats the check inside the class lock so concurrent
 * callers don't each build one. Typed getters read with fixed defaults. Every write in this class
 * goes through a put helper that holds lock and commits with apply. Several methods are aliases
 * that delegate to another accessor and share its key.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.model.crop.CropType;

/**
 * The app's settings and one-time flags, kept in the default SharedPreferences. Callers that write
 * a key straight through {@link #sharedPreferences} hold {@link #lock}, as every writer here does.
 * Where one setting is asked for under two names, both read the same key.
 */
public final class AppPreferences {
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance.
     */
    private static volatile AppPreferences instance;

    /**
     * Guards writes only; reads go straight to sharedPreferences without it.
     */
    public final Object lock = new Object();
    public final SharedPreferences sharedPreferences;
    private final Context context;

    private AppPreferences(Context context) {
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The instance of the running application (made anew if the application is a new one). */
    public static AppPreferences getInstance() {
        Context context = CameraApp.getContext();
        // The comparison is by reference, so any new context object from CameraApp replaces the
        // instance, which then opens that context's default preferences.
        if (instance == null || instance.context != context) {
            synchronized (AppPreferences.class) {
                if (instance == null || instance.context != context) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    // Plain values

    public boolean getBoolean(String key) {
        // A missing key reads as false; getInt and getLong likewise fall back to 0.
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        synchronized (lock) {
            // apply queues the disk write and returns at once, so a read right after sees the new
            // value in memory before it reaches disk.
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Private, so int settings are written only through the named setters below.
     */
    private void putInt(String key, int value) {
        synchronized (lock) {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        synchronized (lock) {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    /** Null when the key was never written. */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        synchronized (lock) {
            // Removing the key instead of storing null makes a later getString return null, just
            // as for a key never written.
            if (value == null) {
                sharedPreferences.edit().remove(key).apply();
            } else {
                sharedPreferences.edit().putString(key, value).apply();
            }
        }
    }

    /** A flag is a boolean true, so {@link #getBoolean} reads it too. */
    public boolean hasFlag(String key) {
        return getBoolean(key);
    }

    public void setFlag(String key) {
        putBoolean(key, true);
    }

    // Start and home

    public boolean isPrivacyTermsAccepted() {
        // Defaults to false, so the terms count as not accepted until true is stored.
        return sharedPreferences.getBoolean("PrivacyTermsAccepted", false);
    }

    public long getHomeFirstShowTime() {
        // Reads 0 when no first show time was ever stored.
        return sharedPreferences.getLong("HomeActivityFirstShowTime", 0L);
    }

    public boolean isCreditNewUser() {
        // Defaults to true, so a user with no stored value counts as new.
        return sharedPreferences.getBoolean("creditNewUser", true);
    }

    public boolean hasShownSwipeGuide() {
        return sharedPreferences.getBoolean("has_show_swipe_guide", false);
    }

    public long getHotSellProductLastRequestTime() {
        return sharedPreferences.getLong("HotSellProductLastRequestTime", 0L);
    }

    /** The chosen storage path; null clears it. */
    public void setPath(String path) {
        putString("StoragePath", path);
    }

    public String getGender() {
        // Returns an empty string, not null, when no gender was stored.
        return sharedPreferences.getString("Gender", "");
    }

    // Camera settings (CameraSettingActivity writes the first three keys directly)

    public boolean isWaterMarkEnabled() {
        // Watermark and shutter sound default to on; auto mirror defaults to off.
        return sharedPreferences.getBoolean("WaterMarkEnable", true);
    }

    public boolean isShutterSoundEnabled() {
        return sharedPreferences.getBoolean("ShutterSoundEnable", true);
    }

    public boolean isAutoMirrorEnabled() {
        return sharedPreferences.getBoolean("AutoMirror", false);
    }

    /** 0 high, 1 standard, 2 low. */
    public int getPhotoQuality() {
        // A missing value reads as 0, which is high quality.
        return sharedPreferences.getInt("PhotoQuality", 0);
    }

    public boolean isSaveToSdCard() {
        return sharedPreferences.getBoolean("SaveToSdCard", false);
    }

    public void setSaveToSdCard(boolean enabled) {
        // setSdCardStorageSelected delegates here, so both names write SaveToSdCard.
        putBoolean("SaveToSdCard", enabled);
    }

    public boolean isSdCardStorageSelected() {
        // Alias of isSaveToSdCard; both read the SaveToSdCard key.
        return isSaveToSdCard();
    }

    public void setSdCardStorageSelected(boolean selected) {
        setSaveToSdCard(selected);
    }

    /** True until {@link #clearSdCardCheck()}: the one-time SD-card write probe. */
    public boolean needsSdCardCheck() {
        // Inverted read: the key stores whether the check has run, so a fresh install returns
        // true.
        return !sharedPreferences.getBoolean("SdCardChecked", false);
    }

    public void clearSdCardCheck() {
        // Stores true in SdCardChecked, which needsSdCardCheck reads inverted.
        putBoolean("SdCardChecked", true);
    }

    /** True until {@link #setSdCardPermissionAsked()}. */
    public boolean shouldAskSdCardPermission() {
        // Inverted like needsSdCardCheck: returns true until setSdCardPermissionAsked stores true.
        return !sharedPreferences.getBoolean("SdCardPermissionAsked", false);
    }

    public void setSdCardPermissionAsked() {
        putBoolean("SdCardPermissionAsked", true);
    }

    public boolean isScreenshotsEnabled() {
        return sharedPreferences.getBoolean("ScreenshotsEnabled", false);
    }

    public boolean isMomentAutoSyncEnabled() {
        return sharedPreferences.getBoolean("MomentAutoSync", false);
    }

    public void setMomentAutoSyncEnabled(boolean enabled) {
        putBoolean("MomentAutoSync", enabled);
    }

    public boolean isMomentEnabled() {
        // Reads the auto-sync key; there is no separate moment-enabled key.
        return isMomentAutoSyncEnabled();
    }

    // Camera screen state

    /** True for the front camera. */
    public boolean isFrontCamera() {
        return sharedPreferences.getBoolean("FrontCamera", false);
    }

    public void setFrontCamera(boolean front) {
        // setActiveCamera delegates here, so true always stores the front camera.
        putBoolean("FrontCamera", front);
    }

    public boolean getActiveCamera() {
        // Returns a boolean, true for the front camera, not a camera id.
        return isFrontCamera();
    }

    public void setActiveCamera(boolean front) {
        setFrontCamera(front);
    }

    /** 0 auto, 1 off, 2 on, 3 torch. */
    public int getFlashMode() {
        return sharedPreferences.getInt("FlashMode", 0);
    }

    public boolean isBackFlashOn() {
        // Only on (2) and torch (3) count as lit; auto (0) and off (1) do not.
        int mode = getFlashMode();
        return mode == 2 || mode == 3;
    }

    public boolean isFrontFlashOn() {
        // The front flash has its own boolean key, independent of FlashMode.
        return sharedPreferences.getBoolean("FrontFlashOn", false);
    }

    public int getTimerSeconds() {
        return sharedPreferences.getInt("TimerSeconds", 0);
    }

    public boolean isTimerSoundEnabled() {
        // Timer sound defaults to on, while the timer seconds default to 0.
        return sharedPreferences.getBoolean("TimerSoundEnable", true);
    }

    public boolean isFrontFilterEnabled() {
        // The front and back filter switches use separate keys, both off by default.
        return sharedPreferences.getBoolean("FrontFilterEnable", false);
    }

    public boolean isBackFilterEnabled() {
        return sharedPreferences.getBoolean("BackFilterEnable", false);
    }

    public boolean isTouchShotEnabled() {
        return sharedPreferences.getBoolean("TouchShotEnable", false);
    }

    public void markCaptureFinished() {
        putBoolean("CaptureFinished", true);
    }

    public int getPreviewMode() {
        return sharedPreferences.getInt("PreviewMode", 0);
    }

    public int getThemeColor() {
        // Reads 0 when no theme color was stored.
        return sharedPreferences.getInt("ThemeColor", 0);
    }

    public void setThemeColor(int color) {
        putInt("ThemeColor", color);
    }

    public void setLastMenuState(int state) {
        putInt("LastMenuState", state);
    }

    public void setMenuExpanded(boolean expanded) {
        putBoolean("MenuExpanded", expanded);
    }

    public boolean shouldShowCameraGuide() {
        // Inverted read: returns true until CameraGuideShown is stored as true.
        return !sharedPreferences.getBoolean("CameraGuideShown", false);
    }

    public boolean shouldShowSwitchCameraGuide() {
        // Inverted like shouldShowCameraGuide, but with its own key.
        return !sharedPreferences.getBoolean("SwitchCameraGuideShown", false);
    }

    public boolean isThumbTipShown() {
        return sharedPreferences.getBoolean("ThumbTipShown", false);
    }

    public void setThumbTipShown() {
        putBoolean("ThumbTipShown", true);
    }

    public void markFloatTipClicked() {
        putBoolean("FloatTipClicked", true);
    }

    public void setFloatTipClickTime(long time) {
        putLong("FloatTipClickTime", time);
    }

    /** Starts at 1; a click on the tip moves state 1 on to 2. */
    public int getFloatTipState() {
        return sharedPreferences.getInt("FloatTipState", 1);
    }

    public void setFloatTipState(int state) {
        putInt("FloatTipState", state);
    }

    public void recordArtFilterEntry() {
        // Adds one to the stored count, starting from 0; for example, a stored 4 becomes 5.
        putInt("ArtFilterEntryCount", sharedPreferences.getInt("ArtFilterEntryCount", 0) + 1);
    }

    public boolean isFlashEyeNew() {
        // Defaults to true, so the flash-eye item reads as new until markFlashEyeSeen stores
        // false.
        return sharedPreferences.getBoolean("FlashEyeNew", true);
    }

    public void markFlashEyeSeen() {
        putBoolean("FlashEyeNew", false);
    }

    // Tip panel on the camera preview

    public long getPanelFirstShownTime() {
        // Reads 0 when the panel was never shown; setPanelFirstShownTime stores whatever time the
        // caller passes.
        return sharedPreferences.getLong("PanelFirstShownTime", 0L);
    }

    public void setPanelFirstShownTime(long time) {
        putLong("PanelFirstShownTime", time);
    }

    public boolean isPanelEnabled() {
        // The panel defaults to enabled. disablePanel stores false, and no method in this class
        // stores true again.
        return sharedPreferences.getBoolean("PanelEnabled", true);
    }

    public void disablePanel() {
        putBoolean("PanelEnabled", false);
    }

    public int getPanelShowCount() {
        // The count starts at 0, and callers store the new total through setPanelShowCount.
        return sharedPreferences.getInt("PanelShowCount", 0);
    }

    public void setPanelShowCount(int count) {
        putInt("PanelShowCount", count);
    }

    // Edit and gallery tips

    public boolean isEditTipShown() {
        return sharedPreferences.getBoolean("EditTipShown", false);
    }

    public void setEditTipShown() {
        putBoolean("EditTipShown", true);
    }

    public void markEditTipShown() {
        // Alias of setEditTipShown, writing the same EditTipShown key.
        setEditTipShown();
    }

    public boolean isEditFilterGuideShown() {
        // The key is EditFilterGuideStatus, not a name built from the method.
        return sharedPreferences.getBoolean("EditFilterGuideStatus", false);
    }

    // Moment auto-sync tip on the share screen

    public boolean isAutoSyncTipAccepted() {
        // The share-screen tip keeps its acceptance, show count and time in three keys, which read
        // false or 0 until written.
        return sharedPreferences.getBoolean("AutoSyncTipAccepted", false);
    }

    public void setAutoSyncTipAccepted(boolean accepted) {
        putBoolean("AutoSyncTipAccepted", accepted);
    }

    public int getAutoSyncTipCount() {
        return sharedPreferences.getInt("AutoSyncTipCount", 0);
    }

    public void setAutoSyncTipCount(int count) {
        putInt("AutoSyncTipCount", count);
    }

    public long getAutoSyncTipTime() {
        return sharedPreferences.getLong("AutoSyncTipTime", 0L);
    }

    public void setAutoSyncTipTime(long time) {
        putLong("AutoSyncTipTime", time);
    }

    public void setPhotoQuality(int quality) {
        // Writes the key getPhotoQuality reads: 0 high, 1 standard, 2 low.
        putInt("PhotoQuality", quality);
    }

    /** The crop last chosen on the camera screen; null when none was. */
    public CropType getCropType() {
        // When no crop was stored, CropType.fromString receives null, and its result is returned
        // as it is.
        return CropType.fromString(getString("CropType"));
    }

    public void setCropType(CropType cropType) {
        // The stored toString text is what getCropType passes to CropType.fromString. A null crop
        // removes the key.
        putString("CropType", cropType == null ? null : cropType.toString());
    }

    /** 0 auto, 1 off, 2 on, 3 torch, as getFlashMode reads it. */
    public void setFlashMode(int mode) {
        // Writes the FlashMode key that both getFlashMode and isBackFlashOn read.
        putInt("FlashMode", mode);
    }

    public void setTimerSeconds(int seconds) {
        // Writes the key getTimerSeconds reads.
        putInt("TimerSeconds", seconds);
    }
}
