/*
 * Exercises three lock-screen cards of the battery locker: new photos, a store item and an H5
 * activity. Each test enables one card by writing the app's global.prop and resetting the
 * GlobalProp singleton, asks the locker which card ids show, and taps a card to read the
 * activities it starts. The new-photo card reads a fake media store, and the store card loads from
 * a local StoreServer. tearDown clears the images, the property singleton and the store card
 * manager, so no card state carries into the next test.
 */
package com.fennomex.camera.lite.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.augeapps.battery.BatteryLocker;
import com.fennomex.camera.lite.QueryOnlyProvider;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.ActivitiesActivity;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.activites.HomeActivity;
import com.fennomex.camera.lite.activites.StoreDetailActivity;
import com.fennomex.camera.lite.globalprop.GlobalProp;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;
import com.fennomex.camera.lite.util.AppPreferences;

import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LockerCardsTest {
    /** The media store's images: path, bucket, date added (s). */
    static final List<Object[]> images = new ArrayList<>();

    /**
     * Filters only on date_added being later than the first argument, read as seconds, and fills
     * only the path and bucket-name columns.
     */
    public static class FakeMediaStore extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] image : images) {
                // The comparison is strict, so a photo added in the same second as the argument is
                // left out.
                if ((Long) image[2] > Long.parseLong(args[0])) { // date_added>?
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? image[0]
                                : projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? image[1] : null;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }
    }

    /** The app's global.prop (files folder) with these settings; GlobalProp reads it anew. */
    private static void globalProp(String settings) throws Exception {
        try (FileWriter out = new FileWriter(CameraApp.getApp().getFileStreamPath("global.prop"))) {
            out.write(settings);
        }
        resetGlobalProp();
    }

    private static void resetGlobalProp() throws Exception {
        Field instance = GlobalProp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        images.clear();
        resetGlobalProp();
        // The store card manager is static too; clearing it lets the next test start with no
        // loaded card.
        StoreCardManager.instance = null;
    }

    private static Intent next() {
        // Each call takes one started activity from the shadow app; the tests expect the latest
        // start first.
        return shadowOf(CameraApp.getApp()).getNextStartedActivity();
    }

    @Test
    public void aNewPhotoOutsideTheCameraFolderMakesTheNewPhotoCardAndItsTapOpensTheGallery() throws Exception {
        globalProp("card.new.photo.enable=1\n");
        // The provider is registered under "media" before the locker queries it.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        long now = System.currentTimeMillis();
        // the lock screen last showed the card three hours ago (the default interval is two)
        AppPreferences.getInstance().putLong("LockerNewPhotoCardLastShowTime", now - 3 * 3600 * 1000L);
        BatteryLocker locker = BatteryLocker.getInstance(CameraApp.getApp());
        images.add(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "Camera", now / 1000});
        // A photo in the camera's own folder does not make the card.
        assertEquals(Collections.emptyList(), locker.showCards());

        images.add(new Object[]{"/sdcard/Download/b.jpg", "Download", now / 1000});
        // The Download photo makes card 501, and the title's count of 1 leaves out the camera
        // photo.
        assertEquals(Collections.singletonList(501), locker.showCards());
        View card = locker.shownView(501);
        assertEquals("1 new photos found", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        // The first image slot is filled for the one new photo.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_card_img1).getVisibility());
        // The tap starts Home and then the gallery, so next() returns the gallery first.
        locker.tapCard(501);
        Intent gallery = next(); // the latest start comes first
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery is told it was opened from the lock screen.
        assertEquals("lock_screen", gallery.getStringExtra("from_source"));
        // shown now: the next lock screen waits for the interval again
        assertEquals(Collections.emptyList(), locker.showCards());
    }

    @Test
    public void theStoreCardOffersAStoreItemAndItsTapOpensHomeAndTheItemsDetail() throws Exception {
        globalProp("card.store.enable=1\n");
        // Starts the local store server shared with the store loader tests; the finally stops it
        // even when an assertion fails.
        StoreServer server = StoreLoadersTest.startServer();
        try {
            BatteryLocker locker = BatteryLocker.getInstance(CameraApp.getApp());
            // the first lock screen starts the load of the store items
            assertEquals(Collections.emptyList(), locker.showCards());
            // Polls up to 500 times at 10 ms, about five seconds, for the load to set a current
            // card.
            for (int i = 0; i < 500 && StoreCardManager.instance.currentCard == null; i++) {
                Thread.sleep(10);
            }
            // Once loaded, the store card shows as id 503.
            assertEquals(Collections.singletonList(503), locker.showCards());
            locker.tapCard(503);
            Intent detail = next(); // the latest start comes first
            assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
            assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail intent carries the served item's type and id, 200000 and 201.
            assertEquals(200000, detail.getIntExtra("key_type", 0));
            assertEquals(201, detail.getIntExtra("key_id", 0));
            // The detail screen is started in a new task.
            assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            StoreLoadersTest.stopServer(server);
        }
    }

    @Test
    public void theActivitiesCardStaysAwayWithoutAnActivityAndItsTapOpensTheActivitysPage() throws Exception {
        globalProp("card.h5.activities.enable=1\n");
        // nothing in the app hands H5ActivitiesManager an activity, so the card never shows
        assertEquals(Collections.emptyList(), BatteryLocker.getInstance(CameraApp.getApp()).showCards());
        // The test expects the two comma-separated parts of the argument back as the page's title
        // and link, with Home started before the page.
        new H5ActivitiesCardProvider(CameraApp.getApp()).a("Summer,http://127.0.0.1/summer");
        Intent page = next(); // the latest start comes first
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(ActivitiesActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Summer", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/summer", page.getStringExtra("link"));
    }
}
