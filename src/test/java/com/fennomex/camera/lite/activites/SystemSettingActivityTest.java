/*
 * Toggles every switch on the system settings screen, closes it and checks that a fresh screen
 * shows each switch flipped. A second round of clicks must then bring each stored state back to
 * where the test found it. All comparisons use the starting values, so the test holds whatever
 * defaults the switches have.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.fennomex.camera.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
    private static final int[] SWITCHES = {R.id.screen_shots_switch, R.id.moment_auto_sync_switch, R.id.call_show_switch};

    @Test
    public void switchesStoreTheirStateAndShowItWhenTheScreenOpensAgain() {
        ActivityController<SystemSettingActivity> first = Robolectric.buildActivity(SystemSettingActivity.class).setup();
        assertTrue(first.get().findViewById(R.id.screen_shots_container).getVisibility() == View.VISIBLE);
        boolean[] before = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            CompoundButton button = first.get().findViewById(SWITCHES[i]);
            before[i] = button.isChecked();
            button.performClick();
        }
        // Runs pause, stop and destroy so the first screen ends as a closed one would before a new
        // screen reads the stored values.
        first.pause().stop().destroy();

        SystemSettingActivity again = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            CompoundButton button = again.findViewById(SWITCHES[i]);
            assertTrue(button.isChecked() != before[i]);
        }
        // and back off again
        for (int id : SWITCHES) {
            ((CompoundButton) again.findViewById(id)).performClick();
        }
        SystemSettingActivity third = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            // assertFalse of a difference requires the state to equal its starting value again.
            assertFalse(((CompoundButton) third.findViewById(SWITCHES[i])).isChecked() != before[i]);
        }
    }
}
