package org.galvalor.sdk.batterylocker.model;

import android.os.BatteryManager;

// Stand-in for the locker SDK's BatteryInfo: the last battery state the receiver saw.
public class BatteryInfo {
    public int level;
    public int status;
    public int plugged;
    public long updateTime;

    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
