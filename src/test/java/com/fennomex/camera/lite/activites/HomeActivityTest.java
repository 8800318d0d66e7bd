/*
 * Tests Home against a local store server: the function card grid, the store feed below it, card
 * and camera clicks, pressing back twice to exit, rotating card images, and the pull-down to
 * moments. setUp starts the server and builds Home. It then advances the clock past the feed's
 * first request, waits for feed items and lays the list out in a 1080x8000 box so its children
 * exist to be clicked. tearDown stops the server after each test. The card helper finds a default
 * function card by type and returns null when none matches.
 */
package com.fennomex.camera.lite.activites;

import static com.fennomex.camera.lite.activites.StoreListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.g.ConfigManager;
import com.fennomex.camera.lite.g.FeedCard;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StoreServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = StoreLoadersTest.startServer();
        // Reset so a click from an earlier test cannot throttle the first click here.
        ClickThrottle.reset();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // the feed's first page is asked for 1 s after creation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // More than 2 items means at least one feed item has arrived after the header and the
        // function grid.
        waitFor(() -> home.feedAdapter.getItemCount() > 2);
        View list = home.mRecyclerView;
        // The 8000 px height is tall enough for RecyclerView to lay out the items the tests read,
        // not only the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    @After
    public void tearDown() {
        StoreLoadersTest.stopServer(server);
    }

    @Test
    public void showsTheFunctionCardsAndTheStoreFeed() {
        RecyclerView grid = (RecyclerView) home.feedAdapter.functionHolder.itemView;
        // Every default function card is a child of the grid, in the same order as
        // defaultFunctions.
        assertEquals(ConfigManager.getInstance().defaultFunctions.size(), grid.getChildCount());
        FeedCard first = ConfigManager.getInstance().defaultFunctions.get(0);
        assertEquals(home.getString(first.getTitleRes()),
                ((TextView) grid.getChildAt(0).findViewById(R.id.tv_icon)).getText().toString());
        // the store feed follows the header and the grid: the server's first page of 10, less its
        // wallpaper, a type the store doesn't show
        assertEquals(2 + 9, home.feedAdapter.getItemCount());
        // Child 2 is the first store item, right after the header at 0 and the grid at 1.
        View item = home.mRecyclerView.getChildAt(2);
        assertEquals("Filter 1", ((TextView) item).getText().toString());
        item.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the item's id, which is 201 for the server's first filter.
        assertEquals(201, detail.getIntExtra("key_id", -1));
    }

    @Test
    public void aCardOpensItsScreen() {
        RecyclerView grid = (RecyclerView) home.feedAdapter.functionHolder.itemView;
        // The grid position of card type 104 is looked up in defaultFunctions, so the test does
        // not depend on a fixed index.
        int store = ConfigManager.getInstance().defaultFunctions.indexOf(card(104));
        grid.getChildAt(store).findViewById(R.id.layout_btn).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreHomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void theCameraButtonOpensTheCamera() {
        home.mCameraOption.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isFromHome", false));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesButNotWhenSlower() throws Exception {
        home.onBackPressed();
        assertEquals(home.getString(R.string.back_exit_toast), ShadowToast.getTextOfLatestToast());
        // the window is measured on the wall clock
        Thread.sleep(2100);
        // More than two seconds after the first press, this press only shows the toast again.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second press within two seconds of the last one finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachReturnShowsTheNextImageOfAnImageCard() {
        FeedCard card = home.feedAdapter.functionHolder.adapter.functionItems.get(0);
        try {
            // displayType 1 with two image URLs makes the card step through them on each resume;
            // finally restores the shared card so other tests see it unchanged.
            card.displayType = 1;
            card.imageUrls = Arrays.asList("a.png", "b.png");
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // After one resume the index moves from 0 to 1, and after the next it wraps to 0
            // because there are only two images.
            assertEquals(1, card.imageIndex);
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, card.imageIndex);
        } finally {
            card.displayType = 0;
            card.imageUrls = null;
        }
    }

    @Test
    public void aPullDownAtTheTopOpensMomentsAndTheContentComesBack() {
        // The first child of the content frame is the pull-down container, and its own first child
        // is the content that moves.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        View content = swipe.getChildAt(0);
        int height = swipe.getHeight();
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // A drag of half the container's height, starting at y=10, is far enough to trigger the
        // pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10 + height / 2f, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10 + height / 2f, 0));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentPullAct.class.getName(), open.getComponent().getClassName());
        // The content stays pulled down by the full height while moments opens.
        assertEquals(height, content.getTop());
        controller.pause().resume();
        // Resuming Home puts the content back at the top.
        assertEquals(0, content.getTop());
    }

    private static FeedCard card(int type) {
        for (FeedCard card : ConfigManager.getInstance().defaultFunctions) {
            if (card.type == type) {
                return card;
            }
        }
        return null;
    }
}
