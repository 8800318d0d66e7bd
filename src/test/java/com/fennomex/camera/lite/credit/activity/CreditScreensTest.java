/*
 * Opens the credit screens while no user is signed in. The personal details screen is checked for
 * the score in its header, taken from the personalScore extra when one is given. It is also
 * checked for its loading dialog being gone after the first history page fails. The store detail
 * screen, opened for goods id 3, must hide its content and show the retry view.
 */
package com.fennomex.camera.lite.credit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {

    /**
     * Builds and sets up a new personal details activity for the intent, lets the main looper run
     * the failed history request, then reads the score text from the header row, which is the
     * recycler's first child.
     */
    private static String headerScore(Intent intent) {
        CreditPersonalDetailsActivity activity = Robolectric.buildActivity(CreditPersonalDetailsActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the history load fails (nobody is signed in), so the list holds only its header
        assertEquals(1, activity.adapter.getItemCount());
        return ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.personal_detail_score)).getText().toString();
    }

    @Test
    public void historyHeaderShowsTheScoreFromTheExtraElseTheCredit() {
        Intent intent = new Intent(CameraApp.getAppContext(), CreditPersonalDetailsActivity.class);
        // Without the extra the header shows a score from another source, which is 0 in this
        // setup.
        assertEquals("0", headerScore(intent));
        // putExtra returns the same intent, so this second activity gets the extra "25" and must
        // show it unchanged.
        assertEquals("25", headerScore(intent.putExtra("personalScore", "25")));
    }

    @Test
    public void historyLoadingDialogClosesWhenTheFirstPageFails() {
        CreditPersonalDetailsActivity activity = Robolectric.buildActivity(CreditPersonalDetailsActivity.class,
                new Intent(CameraApp.getAppContext(), CreditPersonalDetailsActivity.class)).setup().get();
        // Advances the main looper clock by two seconds, so delayed work runs too, not only tasks
        // due now, before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // isAdded being false means the dialog fragment is no longer attached to the activity.
        assertFalse(activity.loadingDialog.isAdded());
    }

    @Test
    public void goodsDetailShowsTheRetryViewWhenNotSignedIn() {
        Intent intent = new Intent(CameraApp.getAppContext(), CreditStoreDetailActivity.class).putExtra("goodsId", 3);
        CreditStoreDetailActivity activity = Robolectric.buildActivity(CreditStoreDetailActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The goods content is GONE, so it takes no layout space, while the failure view is
        // visible for a retry.
        assertEquals(View.GONE, activity.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.loadFailedView.getVisibility());
    }
}
