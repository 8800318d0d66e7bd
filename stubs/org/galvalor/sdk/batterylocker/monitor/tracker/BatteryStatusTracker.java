package org.galvalor.sdk.batterylocker.monitor.tracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.galvalor.sdk.batterylocker.core.BatteryLockerManager;
import org.uma.bus.BusEvent;

// Stand-in for the locker SDK's BatteryStatusTracker: message 259 posts the battery state as event
// 3000021 (status feedback).
public final class BatteryStatusTracker {
    public final Handler handler;

    public BatteryStatusTracker(final BatteryLockerManager manager) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 259) {
                    manager.eventBus.post(new BusEvent(3000021, manager.batteryReceiver.batteryInfo));
                }
            }
        };
    }
}
