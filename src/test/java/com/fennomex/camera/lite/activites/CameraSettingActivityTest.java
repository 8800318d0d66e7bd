/*
 * Robolectric test of the camera settings screen, opened each time with the intent that the
 * settings screen's camera row starts. That intent is captured once and reused. The test checks
 * that the switches write AppPreferences and that a newly built screen shows those values again.
 * It checks that the SD card row follows StorageUtils.secondaryStoragePath and that the mirror row
 * is shown with a front camera registered. It also checks that choosing low in the quality screen
 * stores 2 and shows Low.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    /**
     * Cached after the first open, so the settings screen is built and clicked only once per test.
     */
    private Intent fromSettings;

    // With the intent the settings screen's row starts it with.
    private CameraSettingActivity open() throws InterruptedException {
        if (fromSettings == null) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The wait comes first so the row's click is not swallowed by the throttle.
            pastClickThrottle();
            settings.findViewById(R.id.camera_setting).performClick();
            // Runs whatever the click posted before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            fromSettings = shadowOf(settings).getNextStartedActivity();
        }
        // Each call builds a fresh activity, which reads the preferences anew.
        return Robolectric.buildActivity(CameraSettingActivity.class, fromSettings).setup().get();
    }

    // The app lets one click through each 500 ms of wall time.
    private static void pastClickThrottle() throws InterruptedException {
        // 600 ms leaves 100 ms of room over the 500 ms window.
        Thread.sleep(600);
    }

    private static boolean checked(CameraSettingActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreWrittenAndShownAgainAndQualityOpensItsScreen() throws InterruptedException {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The SD card row is expected hidden while this path is empty and shown once a path is
        // set.
        StorageUtils.secondaryStoragePath = "";
        CameraSettingActivity first = open();
        assertEquals(View.GONE, first.findViewById(R.id.save_sd_card_container).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.auto_mirror_container).getVisibility());
        assertEquals("High", ((TextView) first.findViewById(R.id.selected_photo_quality)).getText().toString());
        // Fresh preferences start with the watermark on; each switch change below is stored at
        // once, with no separate save step.
        assertTrue(checked(first, R.id.water_mark_switch));
        ((CompoundButton) first.findViewById(R.id.water_mark_switch)).setChecked(false);
        ((CompoundButton) first.findViewById(R.id.shutter_sound_switch)).setChecked(false);
        ((CompoundButton) first.findViewById(R.id.auto_mirror_switch)).setChecked(true);
        assertFalse(AppPreferences.getInstance().isWaterMarkEnabled());
        assertFalse(AppPreferences.getInstance().isShutterSoundEnabled());
        assertTrue(AppPreferences.getInstance().isAutoMirrorEnabled());

        StorageUtils.secondaryStoragePath = "/storage/sdcard1";
        CameraSettingActivity again = open();
        // A new screen built from the same intent shows the stored values.
        assertFalse(checked(again, R.id.water_mark_switch));
        assertFalse(checked(again, R.id.shutter_sound_switch));
        assertTrue(checked(again, R.id.auto_mirror_switch));
        assertEquals(View.VISIBLE, again.findViewById(R.id.save_sd_card_container).getVisibility());

        // Waits out the throttle again, since the last click was less than 500 ms ago.
        pastClickThrottle();
        again.findViewById(R.id.selected_photo_quality).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent quality = shadowOf(again).getNextStartedActivity();
        assertEquals(ImageQualityActivity.class.getName(), quality.getComponent().getClassName());
        ImageQualityActivity chooser = Robolectric.buildActivity(ImageQualityActivity.class, quality).setup().get();
        ((RadioButton) chooser.findViewById(R.id.quality_low)).setChecked(true);
        // Checking a quality radio button alone stores the choice and closes the chooser.
        assertTrue(chooser.isFinishing());
        // Low is stored as 2, and the next screen shows it as "Low".
        assertEquals(2, AppPreferences.getInstance().getPhotoQuality());
        CameraSettingActivity back = open();
        assertEquals("Low", ((TextView) back.findViewById(R.id.selected_photo_quality)).getText().toString());
    }
}
