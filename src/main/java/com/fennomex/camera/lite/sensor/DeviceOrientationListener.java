package com.fennomex.camera.lite.sensor;

import android.content.Context;
import android.view.OrientationEventListener;

/** Hands the device's orientation in degrees (-1 when flat or unknown) on to its callback. */
public class DeviceOrientationListener extends OrientationEventListener {

    public interface Callback {
        void onOrientationChanged(int orientation);
    }

    public Callback callback;

    public DeviceOrientationListener(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (callback != null) {
            callback.onOrientationChanged(orientation);
        }
    }
}
