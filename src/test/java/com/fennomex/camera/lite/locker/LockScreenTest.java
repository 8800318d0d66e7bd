package com.fennomex.camera.lite.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.augeapps.battery.BatteryLocker;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void theLockScreensCameraButtonOpensTheCameraInItsOwnTask() {
        // CameraApp hands the locker its hook when the app comes up
        assertTrue(BatteryLocker.getInstance(CameraApp.getApp()).openCamera());
        Intent camera = shadowOf(CameraApp.getApp()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        assertFalse(camera.getBooleanExtra("isFromHome", true));
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
