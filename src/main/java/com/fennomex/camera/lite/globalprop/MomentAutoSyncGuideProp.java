/*
 * Lazily creates one shared reader of moment_auto_sync_guide.prop, giving an on/off flag and an
 * interval for the auto sync guide.
 */
package com.fennomex.camera.lite.globalprop;

import android.content.Context;

import org.interlaken.common.prop.PropFileBase;

public class MomentAutoSyncGuideProp extends PropFileBase {
    private static volatile MomentAutoSyncGuideProp instance;

    private MomentAutoSyncGuideProp(Context context) {
        super(context, "moment_auto_sync_guide.prop");
    }

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used.
     */
    public static MomentAutoSyncGuideProp getInstance(Context context) {
        if (instance == null) {
            synchronized (MomentAutoSyncGuideProp.class) {
                if (instance == null) {
                    instance = new MomentAutoSyncGuideProp(context);
                }
            }
        }
        return instance;
    }

    public final boolean isEnabled() {
        // A missing key gives 0, so the guide is off unless enable is exactly 1.
        return getInt("enable", 0) == 1;
    }

    /**
     * @return the auto sync guide interval in minutes
     */
    public final int getIntervalMinutes() {
        // Without the key this is 60 * 24 * 2 = 2880 minutes, which is two days.
        return getInt("interval_minutes", 60 * 24 * 2);
    }
}
