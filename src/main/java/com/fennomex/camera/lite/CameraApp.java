package com.fennomex.camera.lite;

import android.app.Application;
import android.content.Context;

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
