/*
 * Checks the three styles of the credit prompt, picked by the style extra: 0 is free, 1 costs
 * credits and 2 is not enough credits. open starts the screen with that style and a fromSource
 * extra, and text reads a TextView's string by id. The free and paid styles act on
 * DownloadManager's currentTask, which the test replaces with a task that only counts its start
 * calls.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.credit.activity.CreditActivity;
import com.fennomex.camera.lite.download.BaseDownloadTask;
import com.fennomex.camera.lite.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditConsumeActivityTest {

    private static CreditConsumeActivity open(int style) {
        Intent intent = new Intent(CameraApp.getAppContext(), CreditConsumeActivity.class)
                .putExtra("style", style).putExtra("fromSource", "makeup_edit_ui");
        return Robolectric.buildActivity(CreditConsumeActivity.class, intent).setup().get();
    }

    private static String text(CreditConsumeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freeCostsNAndNotEnoughCreditWithTheirButtons() {
        final int[] started = {0};
        DownloadManager downloads = DownloadManager.getInstance();
        // The anonymous task's start only counts calls, so the test can see whether OK starts the
        // pending download without running one.
        downloads.currentTask = new BaseDownloadTask("item", 0) {
            @Override
            public void start() {
                started[0]++;
            }
        };

        CreditConsumeActivity free = open(0);
        assertEquals("This item is free. Continue?", text(free, R.id.description));
        assertEquals("OK", text(free, R.id.enable));
        free.findViewById(R.id.enable).performClick();
        // OK on the free prompt starts the current task exactly once.
        assertEquals(1, started[0]);
        assertTrue(free.isFinishing());

        CreditConsumeActivity costs = open(1);
        // the cost comes from credit_store_payment.prop (bs.st.ct=10)
        assertEquals("This costs 10 credits. Continue?", text(costs, R.id.description));
        costs.findViewById(R.id.cancel).performClick();
        // Cancel on the paid prompt drops the pending task instead of starting it.
        assertNull(downloads.currentTask);

        CreditConsumeActivity notEnough = open(2);
        assertEquals("Not enough credits", text(notEnough, R.id.description));
        assertEquals("Earn credits", text(notEnough, R.id.enable));
        // Earn credits opens the credit screen and closes the prompt.
        notEnough.findViewById(R.id.enable).performClick();
        assertEquals(CreditActivity.class.getName(),
                shadowOf(notEnough).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notEnough.isFinishing());
    }
}
