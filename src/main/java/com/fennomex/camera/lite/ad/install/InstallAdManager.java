/*
 * Chooses which promoted app to show from the shared ads list. getAdToShow walks the list in order
 * and returns the first entry whose package the package manager does not find. It returns null
 * when every entry is installed or the list is empty.
 */
package com.fennomex.camera.lite.ad.install;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fennomex.camera.lite.CameraApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The promoted apps of the install slot; the one to show is the first that isn't installed.
 */
public final class InstallAdManager {
    private static InstallAdManager instance;
    public static final List<AdConfig2> ads = new ArrayList<>();

    public static synchronized InstallAdManager getInstance() {
        if (instance == null) {
            instance = new InstallAdManager();
        }
        return instance;
    }

    public static AdConfig2 getAdToShow() {
        Context context = CameraApp.getAppContext();
        for (AdConfig2 ad : ads) {
            // Without an app context or a package name the installed check cannot run, so the
            // entry is treated as showable.
            if (context == null || ad.packageName == null) {
                return ad;
            }
            try {
                context.getPackageManager().getPackageInfo(ad.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException means the package is not installed, so this entry is the
                // one to show.
                return ad;
            }
        }
        return null;
    }
}
