package org.galvalor.sdk.batterylocker.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.galvalor.sdk.batterylocker.model.BatteryInfo;
import org.uma.bus.BusEvent;

// Stand-in for the locker SDK's battery receiver: keeps the battery state and posts 3000003 (level)
// and, when the charger state changes, 3000001 (charging) or 3000002 (not charging).
public final class BatteryReceiver extends BroadcastReceiver {
    public final BatteryInfo batteryInfo = new BatteryInfo();
    private final LockerEventBus eventBus;

    BatteryReceiver(LockerEventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean wasCharging = batteryInfo.isCharging();
        boolean known = batteryInfo.updateTime != 0L;
        batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryInfo.level);
        batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, batteryInfo.status);
        batteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, batteryInfo.plugged);
        batteryInfo.updateTime = System.currentTimeMillis();
        eventBus.post(new BusEvent(3000003, batteryInfo));
        if (!known || wasCharging != batteryInfo.isCharging()) {
            eventBus.post(new BusEvent(batteryInfo.isCharging() ? 3000001 : 3000002, batteryInfo));
        }
    }
}
