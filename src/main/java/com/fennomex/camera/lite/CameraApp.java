package com.fennomex.camera.lite;

import android.app.Application;
import android.content.Context;

import com.fennomex.camera.lite.util.SocialShareTargets;

/**
 * The application: holds the one app context that the rest of the code asks for by any of its
 * four names.
 */
public class CameraApp extends Application {
    private static CameraApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the share row lists these; the package receiver only refreshes them on installs
        SocialShareTargets.loadShareTargets(this);
    }

    public static CameraApp getInstance() {
        return instance;
    }

    public static CameraApp getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
