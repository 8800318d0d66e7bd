/*
 * Checks MomentPullAct with no user signed in. After the test waits for one login button, the
 * title and both login buttons must show, and a failed login must raise a toast without closing
 * the screen. A vertical fling on the container must close the screen only when it moves up.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MomentPullActTest {
    private MomentPullAct activity;

    @Before
    public void open() {
        // Reset so that a debounce left by another test does not drop the first click.
        ClickThrottle.reset();
        activity = Robolectric.buildActivity(MomentPullAct.class).setup().get();
    }

    private void waitFor(View view) throws Exception {
        // Polls up to 300 times at 10 ms, about three seconds, and does not fail on timeout; the
        // test's own visibility checks do.
        for (int i = 0; i < 300 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notSignedInTheLoginButtonsShowAndAFailedLoginShowsItsToast() throws Exception {
        View google = activity.findViewById(R.id.login_with_gp_btn);
        waitFor(google);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moment_pull_title).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_with_fb_btn).getVisibility());
        assertEquals(View.VISIBLE, google.getVisibility());

        activity.findViewById(R.id.login_with_fb_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static void fling(View view, long t, int fromY, int toY) {
        // The step is an integer third of the distance: 300 to 900 gives 200, so the finger goes
        // 300, 500, 700, 900, and the reverse goes 900, 700, 500, 300.
        int step = (toY - fromY) / 3;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, fromY + step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, fromY + 2 * step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, toY, 0));
    }

    @Test
    public void aFlingUpClosesTheScreenAndOneDownDoesNot() {
        View container = activity.findViewById(R.id.moment_pull_container);
        long t = SystemClock.uptimeMillis();
        // The downward drag leaves the screen open; the second fling starts 100 ms later, so its
        // events come after the first's.
        fling(container, t, 300, 900);
        assertFalse(activity.isFinishing());
        fling(container, t + 100, 900, 300);
        assertTrue(activity.isFinishing());
    }
}
