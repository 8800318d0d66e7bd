/*
 * Exercises the rate-us prompt gate, whose decision rests on screen orientation, an earlier rating
 * and the time since the last prompt. When the gate passes, showIfEligible returns true and adds a
 * RateUsDialog tagged "rate_us" to the activity's fragment manager. The tests read the "AceRateUs"
 * SharedPreferences file directly to see what the gate recorded. Every test takes the config from
 * InstanceHolder.getInstance rather than building its own.
 */
package com.fennomex.camera.lite.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RateUsConfigTest {

    @Test
    public void promptShowsOnceThenWaitsForTheInterval() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RateUsConfig config = RateUsConfig.InstanceHolder.getInstance();

        // Fresh preferences and portrait orientation: the first request shows the prompt.
        assertTrue(config.showIfEligible(activity, RateUsConfig.RateUsScene.IMAGE_BROWSE));
        // Runs the pending fragment transaction, so findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        RateUsDialog dialog = (RateUsDialog) activity.getSupportFragmentManager().findFragmentByTag("rate_us");
        assertNotNull(dialog);
        assertEquals("Do you like the app?", dialog.title);
        // The counter under "a_s_rd_c" goes from 0 to 1 once the prompt has been shown.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("AceRateUs", Context.MODE_PRIVATE).getInt("a_s_rd_c", 0));

        // shown a moment ago: the 1440-minute interval keeps it hidden
        assertFalse(config.showIfEligible(activity, RateUsConfig.RateUsScene.IMAGE_SHARE));
    }

    @Test
    public void aPromptRebuiltAfterARotationKeepsItsTextsAndReportsTheRating() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(RateUsConfig.InstanceHolder.getInstance().showIfEligible(controller.get(), RateUsConfig.RateUsScene.IMAGE_SHARE));
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating destroys and rebuilds the activity, so the dialog comes back from saved
        // state; its title must survive that.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RateUsDialog dialog = (RateUsDialog) controller.get().getSupportFragmentManager().findFragmentByTag("rate_us");
        assertEquals("Do you like the app?", dialog.title);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // five stars, the default, store the time of the rating
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AceRateUs", Context.MODE_PRIVATE).contains("l_g_r_f_rd"));
    }

    @Test
    public void fiveStarsOrLandscapeKeepItHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RateUsConfig config = RateUsConfig.InstanceHolder.getInstance();
        // Changing the shared Configuration object in place is enough for the check; no recreate
        // is needed.
        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape alone blocks the prompt, even on a first request.
        assertFalse(config.showIfEligible(activity, RateUsConfig.RateUsScene.IMAGE_BROWSE));

        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
        // Reports a five-star pick through the config's own listener; after that the prompt stays
        // hidden in portrait too.
        config.ratingListener.onStarSelected(5);
        assertFalse(config.showIfEligible(activity, RateUsConfig.RateUsScene.IMAGE_BROWSE));
    }
}
