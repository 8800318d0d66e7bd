package org.galvalor.sdk.batterylocker.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.galvalor.sdk.batterylocker.monitor.tracker.BatteryStatusTracker;

// Stand-in for the locker SDK's BatteryLockerManager: the battery receiver, the status tracker and
// the event bus they post to.
public final class BatteryLockerManager {
    private static BatteryLockerManager instance;
    public final LockerEventBus eventBus = new LockerEventBus();
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(eventBus);
    public final BatteryStatusTracker statusTracker = new BatteryStatusTracker(this);
    private Context context;
    private boolean enabled;

    /** The context may be null once the manager exists; a new application (process) starts a new one. */
    public static synchronized BatteryLockerManager getInstance(Context context) {
        if (instance == null || context != null && instance.context != null
                && instance.context != context.getApplicationContext()) {
            instance = new BatteryLockerManager();
        }
        if (context != null && instance.context == null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** Enabled, it listens to the battery broadcasts (the sticky one arrives at once). */
    public synchronized void setEnabled(boolean enable) {
        if (enable == enabled || context == null) {
            return;
        }
        enabled = enable;
        if (enable) {
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            context.unregisterReceiver(batteryReceiver);
        }
    }
}
