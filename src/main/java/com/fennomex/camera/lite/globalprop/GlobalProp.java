package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import com.fennomex.camera.lite.CameraApp;

import org.interlaken.common.prop.PropFileBase;

/**
 * The app's global settings (global.prop, e.g. the lock-screen cards' "card.*" keys), and the
 * reward the unlock dialog offers: the key and value a granted reward is recorded under.
 */
public class GlobalProp extends PropFileBase {
    private static GlobalProp instance;
    public String rewardKey;
    public String rewardValue;

    public GlobalProp() {
        super(CameraApp.getContext(), "global.prop");
    }

    public static synchronized GlobalProp getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalProp();
        }
        return instance;
    }
}
