/*
 * Checks two lock-screen paths of the battery locker library as the app wires it up. The camera
 * button starts the app's main screen in a fresh task. A charger connection starts the library's
 * charging screen: the test turns the locker on, posts a charging state at level 57 and a
 * power-connected broadcast, then builds the started screen and reads its arc progress.
 */
package com.fennomex.camera.lite.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.augeapps.battery.BatteryLocker;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.activites.MainActivity;

import org.galvalor.sdk.R;
import org.galvalor.sdk.activity.DismissActivity;
import org.galvalor.sdk.view.ArcProgressBarBattery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void theLockScreensCameraButtonOpensTheCameraInItsOwnTask() {
        // CameraApp hands the locker its hook when the app comes up
        assertTrue(BatteryLocker.getInstance(CameraApp.getApp()).openCamera());
        Intent camera = shadowOf(CameraApp.getApp()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        // The default of true means this passes only if the extra is present and false.
        assertFalse(camera.getBooleanExtra("isFromHome", true));
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aChargerPluggedInShowsTheChargingScreenWithTheBatteryLevel() {
        CameraApp app = CameraApp.getApp();
        BatteryLocker.getInstance(app).enableLocker(app, true); // as Home's locker guide does
        // Sent sticky so a receiver registered later still gets the last battery state, level 57
        // and charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The broadcasts are delivered only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissActivity.class.getName(), lockScreen.getComponent().getClassName());
        DismissActivity screen = Robolectric.buildActivity(DismissActivity.class, lockScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The battery arc shows the level carried by the sticky broadcast.
        assertEquals(57, ((ArcProgressBarBattery) screen.findViewById(R.id.charging_battery_temperature)).progress);
    }
}
