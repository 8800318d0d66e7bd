package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void cameraOpensWithPreviewMenuAndFilterPanelAndTakesAPoster() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isFromHome", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.cameraView1.isShown());
        assertTrue(activity.menuControlView.homeButton.isShown());
        assertEquals(View.GONE, activity.posterListView.getVisibility());
        assertTrue(activity.getPoster().isEmptyPoster());

        // The filter button opens the filter panel with the random button beside it.
        ClickThrottle.reset();
        activity.filterListButton.performClick();
        assertEquals(View.VISIBLE, activity.filterController.getViewVisibility());
        assertEquals(View.VISIBLE, activity.filterRandomButton.getVisibility());

        // The menu's poster button swaps the filter panel for the poster strip.
        activity.menuControlView.posterListButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.filterController.getViewVisibility());
        assertEquals(View.VISIBLE, activity.posterListView.getVisibility());

        ClickThrottle.reset();
        activity.posterListView.findViewById(R.id.poster_love).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOVE", activity.getPoster().name);
        // A poster fixes the crop, so the crop button goes.
        assertEquals(View.GONE, activity.menuControlView.aspect_ratio_button_container.getVisibility());
    }
}
