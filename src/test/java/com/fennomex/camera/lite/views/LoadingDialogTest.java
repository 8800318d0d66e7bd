/*
 * Shows LoadingDialog in a FragmentActivity host and runs the main looper to check the title and
 * the swap from progress wheel to success tick. The host counts onDismissed calls. That count
 * separates a dismissal after the success animation, which stays silent, from one before it, which
 * reaches the host.
 */
package com.fennomex.camera.lite.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fennomex.camera.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    /**
     * No callback is ever set on the dialog, so the dialog must reach the host activity to call
     * onDismissed; dismissed counts how many times it is called.
     */
    public static class Host extends FragmentActivity implements LoadingDialog.DismissCallback {
        int dismissed;

        @Override
        public void onDismissed() {
            dismissed++;
        }
    }

    @Test
    public void showsTicksAndReportsOnlyAnUnfinishedDismissal() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LoadingDialog dialog = LoadingDialog.newInstance("Saving");
        dialog.show(host.getSupportFragmentManager(), "loading");
        // show commits its fragment transaction asynchronously, so the looper must run before
        // getDialog returns a showing dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Saving", ((TextView) dialog.getDialog().findViewById(R.id.tv_title)).getText().toString());
        // While the work is unfinished the success frame stays hidden.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.success_frame).getVisibility());

        dialog.startSuccessAnimation();
        // startSuccessAnimation swaps the views at once, before any looper time passes.
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.success_frame).getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.progressWheel).getVisibility());
        // The finished tick removes the dialog without telling the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("loading"));
        assertEquals(0, host.dismissed);

        // A dismissal before the work has finished is the user's: the host hears of it.
        LoadingDialog second = LoadingDialog.newInstance("Applying");
        // The tag "loading" can be reused because the first dialog has already been removed.
        second.show(host.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();
        second.dismiss();
        // dismiss also goes through the fragment manager, so the looper runs again before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.dismissed);
    }
}
