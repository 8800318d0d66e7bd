/*
 * Attaches ChargingView to an activity and sends it battery-changed broadcasts. The arc must show
 * the broadcast's level as its progress and take its title from the charging status.
 */
package org.galvalor.sdk.fragment.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.galvalor.sdk.R;
import org.galvalor.sdk.view.ArcProgressBarBattery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChargingViewTest {
    /**
     * Plugged is always AC, so only status can change the title between the two broadcasts.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
    }

    @Test
    public void batteryArcShowsTheLevelAndChargingStateOfTheBroadcast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChargingView view = new ChargingView(activity);
        activity.setContentView(view);
        ArcProgressBarBattery arc = (ArcProgressBarBattery) view.findViewById(R.id.charging_battery_temperature);

        activity.sendBroadcast(battery(57, BatteryManager.BATTERY_STATUS_CHARGING));
        // The broadcast receiver runs on the main looper, which must idle before the arc is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, arc.progress);
        assertEquals("Charging", arc.title);

        // The title switches even though the plug is still AC, so the title follows status, not
        // the plug.
        activity.sendBroadcast(battery(56, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(56, arc.progress);
        assertEquals("Battery temperature", arc.title);
    }
}
