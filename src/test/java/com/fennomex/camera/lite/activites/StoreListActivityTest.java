/*
 * Tests the paged store list against a local store server. One test loads the first page, opens a
 * row's detail and scrolls for the second page. Another makes the second page fail by pointing the
 * store at a stopped server, then restores the address and scrolls again. The last starts against
 * a stopped server and expects the retry view. Each test stops its server or reloads the store
 * address in a finally block, so later tests reach a working store.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each pass, so one that already holds returns at once
        // without idling. 500 passes with a 20 ms sleep make up the ten-second limit.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking once more after the loop turns a timeout into an assertion failure instead of a
        // silent return.
        assertTrue(condition.call());
    }

    @Test
    public void listsTenStickersAPageOpensATappedRowsDetailAndLoadsTheNextPageOnScroll() throws Exception {
        StoreServer server = StoreLoadersTest.startServer();
        try {
            final StoreListActivity activity = Robolectric.buildActivity(StoreListActivity.class,
                    StoreListActivity.createIntent(CameraApp.getAppContext(), 100000)).setup().get();
            waitFor(() -> activity.adapter.items != null);
            assertEquals(10, activity.adapter.items.size());
            assertEquals("Sticker 1", activity.adapter.items.get(0).name);
            // Child 1 is the second row, which with the server's first page is the item with id
            // 102.
            activity.storePageListView.getChildAt(1).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(100000, detail.getIntExtra("key_type", 0));
            assertEquals(102, detail.getIntExtra("key_id", 0));

            // Scrolling far past the end brings the last row into view, which must make the next
            // page load.
            activity.storePageListView.scrollBy(0, 100000);
            waitFor(() -> activity.adapter.items.size() == 12);
            // The 10 items of page one plus 2 from page two make 12, after which the activity
            // reports page 2 and no further pages.
            assertEquals(2, activity.page);
            assertFalse(activity.hasMore);
        } finally {
            StoreLoadersTest.stopServer(server);
        }
    }

    @Test
    public void aNextPageThatFailedLoadsOnTheNextScroll() throws Exception {
        StoreServer server = StoreLoadersTest.startServer();
        // The current store domain is kept so it can be written back after the failing load.
        String domain = StoreConfig.getInstance().domain;
        try {
            final StoreListActivity activity = Robolectric.buildActivity(StoreListActivity.class,
                    StoreListActivity.createIntent(CameraApp.getAppContext(), 100000)).setup().get();
            waitFor(() -> activity.adapter.items != null);
            // Starting a second server and stopping it at once leaves the store address on a port
            // where nothing listens, so the next-page request fails.
            StoreLoadersTest.startServer().stop();
            activity.storePageListView.scrollBy(0, 100000);
            waitFor(() -> !activity.loading);
            StoreConfig.getInstance().domain = domain;
            // The list is moved up a little before scrolling down again, so the second downward
            // scroll is a real movement that can ask for the page once more.
            activity.storePageListView.scrollBy(0, -100);
            activity.storePageListView.scrollBy(0, 100000);
            waitFor(() -> activity.adapter.items.size() == 12);
        } finally {
            StoreLoadersTest.stopServer(server);
        }
    }

    @Test
    public void showsTheRetryViewWhenTheServerIsDown() throws Exception {
        // the store URL points at a port whose server has stopped
        StoreLoadersTest.startServer().stop();
        try {
            final StoreListActivity activity = Robolectric.buildActivity(StoreListActivity.class,
                    StoreListActivity.createIntent(CameraApp.getAppContext(), 200000)).setup().get();
            waitFor(() -> activity.loadFailedView.getVisibility() == View.VISIBLE);
            assertFalse(activity.loading);
        } finally {
            // Reloading the URL property puts the store address back after this test moved it to
            // the stopped server.
            StoreConfig.getInstance().loadUrlProp();
        }
    }
}
