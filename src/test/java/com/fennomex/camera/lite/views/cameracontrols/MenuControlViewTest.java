/*
 * Places MenuControlView in an activity with a CameraMenu that records each callback as a string.
 * The first test clicks through its buttons, compares the recorded order and reads the flash, crop
 * and timer choices back from AppPreferences. The second marks flash states as disabled and checks
 * that clicks skip them and stop once clicking is turned off.
 */
package com.fennomex.camera.lite.views.cameracontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.util.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuControlViewTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Callbacks that are not under test are left empty; the menu is told the camera is active and
     * in state 3.
     */
    private MenuControlView openMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuControlView menu = new MenuControlView(activity, null);
        activity.setContentView(menu);
        menu.setCameraMenu(new CameraMenu() {
            public void onSwitchCamera() { calls.add("switch"); }
            public void onHomeClick() { calls.add("home"); }
            public void onPosterButtonClick() { calls.add("poster"); }
            public void onVignetteEnabled() { calls.add("vignette on"); }
            public void onVignetteDisabled() { calls.add("vignette off"); }
            public void onBlurEnabled(boolean oval) { calls.add(oval ? "blur oval" : "blur circle"); }
            public void onBlurDisabled() { calls.add("blur off"); }
            public void onCropTypeChanged(CropType cropType) { calls.add("crop " + cropType); }
            public void onFlashModeChanged(int mode) { calls.add("flash " + mode); }
            public void onPreviewModeChanged(int mode) { }
            public boolean getActiveCamera() { return true; }
            public int getCameraState() { return 3; }
            public void onBeautyToggled(boolean enabled) { calls.add("beauty " + enabled); }
            public void onVignetteClick() { }
            public void onBlurClick() { }
            public void openStore() { calls.add("store"); }
        });
        return menu;
    }

    @Test
    public void menuButtonsReachTheCameraScreenAndKeepTheChoices() {
        MenuControlView menu = openMenu();
        menu.posterListButton.performClick();
        menu.beautyToggleButton.performClick();
        menu.moreButton.performClick();
        // isShown is true only when the sub-menu and all its ancestors are visible, so the more
        // button must have opened it.
        assertTrue(menu.subMenuOptions.isShown());
        menu.flashToggleButton.performClick();
        menu.aspectRatioToggleViewGroup.performClick();
        menu.onClickVignette();
        menu.onClickBlurButton();
        menu.onClickBlurButton();
        // Three blur taps cycle through circle, oval and off, as the expected list shows.
        menu.onClickBlurButton();
        // The timer toggle calls nothing on the camera menu; its choice shows only in
        // AppPreferences, as 3 seconds.
        menu.timerToggleButton.performClick();
        menu.homeButton.performClick();
        // The list follows the click order, minus the timer, which reports nothing.
        assertEquals(Arrays.asList("poster", "beauty true", "flash 1", "crop CROP_TYPE_4_3", "vignette on",
                "blur circle", "blur oval", "blur off", "home"), calls);
        // The preferences singleton keeps these choices apart from the view.
        assertEquals(1, AppPreferences.getInstance().getFlashMode());
        assertEquals(CropType.CROP_TYPE_4_3, AppPreferences.getInstance().getCropType());
        assertEquals(3, AppPreferences.getInstance().getTimerSeconds());
        menu.closeSubMenu();
        assertFalse(menu.subMenuOptions.isShown());
    }

    @Test
    public void flashSkipsTheStatesAPosterOrFilterDisables() {
        MenuControlView menu = openMenu();
        // Starts the toggle at state 1; the false argument means no callback is fired, since the
        // list later holds only the two clicks.
        menu.flashToggleButton.setState(1, false);
        // With 0 and 2 disabled, a click from 1 skips 2 and lands on 3. The next click wraps past
        // 0 back to 1, giving "flash 3" and then "flash 1".
        menu.flashToggleButton.setDisableIndexes(new int[]{0, 2});
        menu.flashToggleButton.performClick();
        menu.flashToggleButton.performClick();
        assertEquals(Arrays.asList("flash 3", "flash 1"), calls);
        menu.flashToggleButton.setClickEnabled(false);
        menu.flashToggleButton.performClick();
        // With clicks turned off the click is ignored and the list stays at two entries.
        assertEquals(2, calls.size());
    }
}
