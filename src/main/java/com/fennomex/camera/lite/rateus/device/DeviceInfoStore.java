/*
 * Gives one shared property store backed by "device_info.prop". It is created lazily with
 * double-checked locking, and the volatile field publishes the built instance safely to other
 * threads.
 */
package com.fennomex.camera.lite.rateus.device;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class DeviceInfoStore extends PropFileBase {
    private volatile static DeviceInfoStore instance;

    private DeviceInfoStore(Context context) {
        super(context, "device_info.prop");
    }

    /**
     * Only the context from the first call is used; later callers' contexts are ignored.
     */
    public static DeviceInfoStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoStore.class) {
                if (instance == null) {
                    instance = new DeviceInfoStore(context);
                }
            }
        }
        return instance;
    }
}
