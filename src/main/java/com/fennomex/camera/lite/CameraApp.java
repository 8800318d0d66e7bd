package com.fennomex.camera.lite;

import android.app.Application;
import android.content.Context;

import com.augeapps.battery.BatteryLocker;
import com.fennomex.camera.lite.locker.H5ActivitiesCardProvider;
import com.fennomex.camera.lite.locker.MainLaunchCallback;
import com.fennomex.camera.lite.locker.NewPhotoCardProvider;
import com.fennomex.camera.lite.locker.StoreCardProvider;
import com.fennomex.camera.lite.util.SocialShareTargets;
import com.fennomex.camera.lite.util.StorageUtils;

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
        // the media receiver rebuilds the storage paths only when a card comes or goes
        StorageUtils.initStoragePaths(this);
        // the lock screen's cards (ids as the providers check them) and its camera button
        BatteryLocker locker = BatteryLocker.getInstance(this);
        locker.registerCard(501, new NewPhotoCardProvider(this));
        locker.registerCard(502, new H5ActivitiesCardProvider(this));
        locker.registerCard(503, new StoreCardProvider(this));
        locker.setCameraCallback(new MainLaunchCallback(this));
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
