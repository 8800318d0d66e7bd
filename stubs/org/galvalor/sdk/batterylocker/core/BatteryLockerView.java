package org.galvalor.sdk.batterylocker.core;

import android.content.Context;
import android.view.View;

// Stand-in for the locker SDK's BatteryLockerView: the battery figure of the lock screen; it tells its
// listener when the level or the charging state it shows changes.
public class BatteryLockerView {
    public BatteryLockerListener listener;
    public int level;
    public int status;
    public int plugged;
    public View batteryView;
    public View progressView;
    public int lastChargingLevel = -1;
    public int lastLevel = -1;
    private boolean charging;

    public BatteryLockerView(Context context) {
    }

    public interface BatteryLockerListener {
        void onLevelChanged(long when);

        void onStatusChanged(long when);
    }

    public void updateChargingLevel(int level) {
        updateLevel(level);
    }

    public void updateLevel(int level) {
        this.level = level;
        if (listener != null) {
            listener.onLevelChanged(System.currentTimeMillis());
        }
    }

    public void startCharging() {
        setCharging(true);
    }

    public void stopCharging() {
        setCharging(false);
    }

    private void setCharging(boolean charging) {
        if (this.charging != charging) {
            this.charging = charging;
            if (listener != null) {
                listener.onStatusChanged(System.currentTimeMillis());
            }
        }
    }

    public void update() {
        if (batteryView != null) {
            batteryView.invalidate();
        }
    }
}
