/*
 * Checks how the poster strip reacts to its close button and to being hidden. Host records each
 * poster selection and filter-panel request in the shared calls list. The previewing field changes
 * what a close click does, so the test flips it between clicks. Each step idles the main looper
 * with settle, so delayed work and callbacks finish before the next assertion.
 */
package com.fennomex.camera.lite.poster.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fennomex.camera.lite.control.PanelHideListener;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.util.ClickThrottle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterScrollViewTest {
    /**
     * Returned by isPreviewing; while it is false, a close click leaves the strip visible.
     */
    private boolean previewing = false;
    /**
     * Ordered log of callbacks: a poster name, "none" for the empty poster, or "filters".
     */
    private final List<String> calls = new ArrayList<>();

    private class Host implements PosterScrollView.OnPosterSelectedListener,
            PosterScrollView.PosterPanelListener, PanelHideListener {
        public void onPosterSelected(PosterModel posterModel) {
            // The empty poster is logged as "none" instead of a name, so the expected list can
            // tell a cleared selection from a named one.
            calls.add(posterModel.isEmptyPoster() ? "none" : posterModel.name);
        }

        public boolean isPreviewing() {
            return previewing;
        }

        public void showFilterList() {
            calls.add("filters");
        }

        public void showPosterList() {
        }
    }

    /**
     * Advances the main looper two seconds, so anything posted with a delay of up to two seconds
     * runs before the caller asserts.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void closeClearsThePosterOnlyWhilePreviewingAndAHiddenStripOpensTheFilters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PosterScrollView strip = new PosterScrollView(activity);
        activity.setContentView(strip);
        Host host = new Host();
        strip.setOnPosterSelectedListener(host);
        strip.show();
        settle();

        // Reset before each click so throttle state from an earlier click cannot swallow this one.
        ClickThrottle.reset();
        strip.posterClose.performClick();
        settle();
        // Not previewing: close keeps the strip on screen and logs nothing, while show() has
        // already logged TIME.
        assertEquals(View.VISIBLE, strip.getVisibility());

        previewing = true;
        ClickThrottle.reset();
        strip.posterClose.performClick();
        settle();
        // Previewing: the same close hides the strip and logs "none".
        assertEquals(View.GONE, strip.getVisibility());

        strip.show();
        settle();
        // Hiding with host as the panel listener makes the strip call showFilterList, which logs
        // "filters".
        strip.hide(host);
        settle();
        // Order traced: the first show selects TIME, the previewing close clears it, the second
        // show selects TIME again, and hide opens the filters.
        assertEquals(Arrays.asList("TIME", "none", "TIME", "filters"), calls);
    }
}
