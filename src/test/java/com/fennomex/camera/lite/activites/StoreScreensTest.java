/*
 * Exercises the store screens against a local store server that each test gets in setUp and loses
 * in tearDown. The home test follows the camera's store button and checks the page list, the
 * rotating banner, opening an item and the sign-in path from the avatar. The detail tests download
 * a pack, fail and retry downloads or loads, reopen an installed pack, try an unlock that gets no
 * ad and open the sticker preview. The filter test also builds the camera with the downloaded
 * filter and renders one pixel through it.
 */
package com.fennomex.camera.lite.activites;

import static com.fennomex.camera.lite.activites.StoreListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.store.StorePaths;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;
import com.fennomex.camera.lite.views.FilterListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.njord.account.ui.view.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    /**
     * Replaced in the retry tests when the server is restarted on its old port, so tearDown stops
     * whichever instance is current.
     */
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        server = StoreLoadersTest.startServer();
    }

    @After
    public void tearDown() {
        StoreLoadersTest.stopServer(server);
    }

    /**
     * Measures and lays out the view at exactly 1080×4000, so lists create their rows and
     * getChildAt returns children.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /**
     * Opens the detail for the given type and id and waits until the name view has text, which the
     * tests take as the item having loaded.
     */
    private static StoreDetailActivity detail(int type, int id) throws Exception {
        final StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class,
                StoreDetailActivity.createIntent(CameraApp.getAppContext(), type, id, "test")).setup().get();
        waitFor(() -> activity.mNameView.getText().length() > 0);
        return activity;
    }

    @Test
    public void homeListsItsPagesRotatesTheBannerAndOpensAnItem() throws Exception {
        // reached from the camera's store button
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        camera.findViewById(R.id.menu_store).performClick();
        Intent store = shadowOf(camera).getNextStartedActivity();
        assertEquals(StoreHomeActivity.class.getName(), store.getComponent().getClassName());
        final StoreHomeActivity activity = Robolectric.buildActivity(StoreHomeActivity.class, store).setup().get();
        // Waits until loadedData is set, after the home data has arrived from the server.
        waitFor(() -> activity.loadedData != null);
        layout(activity.storePageList);
        // More than one item is needed, since the card list is read from child 1 below.
        assertTrue(activity.pageAdapter.getItemCount() > 1);
        ViewPager banner = activity.pageAdapter.bannerHolder.bannerView.mViewPager;
        int page = banner.getCurrentItem();
        // 3.1 seconds of looper time must move the banner exactly one page forward from where it
        // was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(page + 1, banner.getCurrentItem());

        // Child 1 of the home list holds a card list; laying it out creates the first card to tap.
        RecyclerView cards = activity.storePageList.getChildAt(1).findViewById(R.id.store_page_recyclerview);
        layout(cards);
        cards.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getIntExtra("key_id", -1) > 0);

        // not signed in: the avatar opens the login
        shadowOf(Looper.getMainLooper()).idle();
        activity.accountCircularView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login intent is read from the application's shadow rather than the activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadUnpacksTheFilterAndApplyOpensTheCameraWithIt() throws Exception {
        final StoreDetailActivity activity = detail(200000, 201);
        // 272 is the state of a fresh item before any download. The click starts the download, and
        // the test waits for 274, the state in which the button reads the apply label.
        assertEquals(272, activity.downloadState);
        activity.mDownloadTextView.performClick();
        waitFor(() -> activity.downloadState == 274);
        // The pack must be unpacked under the store root as filter/201, named by its id.
        assertTrue(new File(StorePaths.getRootPath(activity), "filter/201").isDirectory());
        assertEquals(activity.getString(R.string.store_apply), activity.mDownloadTextView.getText().toString());

        // A second click on the same button, now reading apply, opens the camera with the filter
        // id in gotoFilterId.
        activity.mDownloadTextView.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(201, camera.getIntExtra("gotoFilterId", -1));
        // the camera finds the installed pack among its filters and selects it (after its guide)
        MainActivity main = Robolectric.buildActivity(MainActivity.class, camera).setup().get();
        // 3.2 seconds of looper time lets that delayed selection run before the filter list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        Filter filter = ((FilterListView) main.filterController).getSelectedFilterType();
        assertEquals(201, filter.id);
        // the strip names it by its store title; it renders as its pack says: brightness +0.2, then
        // saturation 0 turns red (200, 0, 0) into the grey of (251, 51, 51)
        ArrayList<View> named = new ArrayList<>();
        ((View) main.filterController).findViewsWithText(named, "Filter 1", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(named.get(0).isSelected());
        Bitmap red = Bitmap.createBitmap(new int[]{Color.rgb(200, 0, 0)}, 1, 1, Bitmap.Config.ARGB_8888);
        int pixel = FilterHelper.createRenderer(main, filter).apply(red).getPixel(0, 0);
        // Only red and blue are compared, each with a tolerance of 1. The pixel is rendered by
        // FilterHelper directly, not by the camera preview.
        assertEquals(93, Color.red(pixel), 1);
        assertEquals(93, Color.blue(pixel), 1);
    }

    @Test
    public void aFailedDownloadOffersRetryAndTheRetryDownloads() throws Exception {
        final StoreDetailActivity activity = detail(200000, 202);
        // The port is kept so a new server can be started on the same address that the detail
        // already uses.
        int port = server.port();
        server.stop();
        activity.mDownloadTextView.performClick();
        // 275 is the state the test expects after the failed download, with the button showing the
        // retry label.
        waitFor(() -> activity.downloadState == 275);
        assertEquals(activity.getString(R.string.store_download_retry), activity.mDownloadTextView.getText().toString());

        // Assigning the restarted server to the field makes tearDown stop this new instance.
        server = StoreServer.start(port);
        activity.mDownloadTextView.performClick();
        waitFor(() -> activity.downloadState == 274);
    }

    @Test
    public void aDetailThatFailsToLoadShowsRetryAndTheRetryLoadsIt() throws Exception {
        int port = server.port();
        server.stop();
        // The server is stopped before the activity is built, so its first load fails.
        final StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class,
                StoreDetailActivity.createIntent(CameraApp.getAppContext(), 400000, 401, "test")).setup().get();
        waitFor(() -> activity.loadFailedView.getVisibility() == View.VISIBLE);
        // The download area stays hidden while the item has not loaded.
        assertEquals(View.GONE, activity.mDownaloadContainer.getVisibility());

        server = StoreServer.start(port);
        // The retry button requests the item again once the server is back on the same port.
        activity.findViewById(R.id.store_load_failed_retry).performClick();
        waitFor(() -> activity.mNameView.getText().length() > 0);
        assertEquals(View.GONE, activity.loadFailedView.getVisibility());
        assertEquals(View.VISIBLE, activity.mDownaloadContainer.getVisibility());
    }

    @Test
    public void aDownloadedStickerPackOpensAtApplyAndAppliesInTheGallery() throws Exception {
        final StoreDetailActivity first = detail(100000, 101);
        first.mDownloadTextView.performClick();
        waitFor(() -> first.downloadState == 274);

        // A second detail for the same pack starts directly in state 274 after the first download,
        // so its first click opens the gallery instead of downloading.
        StoreDetailActivity again = detail(100000, 101);
        assertEquals(274, again.downloadState);
        again.mDownloadTextView.performClick();
        Intent gallery = shadowOf(again).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("onlyForAddSticker", false));
    }

    @Test
    public void unlockingALockedPackGetsNoAdAndSaysItFailed() throws Exception {
        final StoreDetailActivity activity = detail(100000, 102);
        activity.mDownloadTextView.performClick();
        // Item 102 opens an unlock dialog instead of downloading; tapping the dialog's action then
        // asks for an ad.
        assertTrue(activity.unlockDialog.isShowing());
        activity.unlockDialog.actionView.performClick();
        // The failure is checked through the toast text. Afterwards the dialog must be closed and
        // the state still 272.
        waitFor(() -> activity.getString(R.string.store_unlock_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.unlockDialog.isShowing());
        assertEquals(272, activity.downloadState);
    }

    @Test
    public void theStickerPreviewOpensAtTheTappedSticker() throws Exception {
        StoreDetailActivity activity = detail(100000, 101);
        layout(activity.mStickerListView);
        // Tapping the second sticker must pass position 1 to the preview.
        activity.mStickerListView.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("key_position", -1));
        StoreStickerPreviewActivity screen = Robolectric.buildActivity(StoreStickerPreviewActivity.class, preview)
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.sticker_list);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The preview list holds both stickers and must show the one at position 1.
        assertTrue(list.getLayoutManager().findViewByPosition(1).isShown());
    }
}
