/*
 * Reads camera_function_config.prop with the application context and reports whether its enable
 * key equals 1.
 */
package com.fennomex.camera.lite.globalprop;

import com.fennomex.camera.lite.CameraApp;

import org.interlaken.common.prop.PropFileBase;

public final class CameraFunctionProp extends PropFileBase {
    public CameraFunctionProp() {
        super(CameraApp.getContext(), "camera_function_config.prop");
    }

    public boolean isEnabled() {
        // A missing key gives 0, so the feature is off unless set to exactly 1.
        return getInt("enable", 0) == 1;
    }
}
