/*
 * Runs the full-screen photo viewer as the camera's thumbnail opens it, over real JPEG files in a
 * temporary folder and a fake media store that lists them newest first in a static list. open()
 * writes the files, registers the provider, clears the process-wide PhotoManager's observer
 * through reflection, and waits until the pager holds one page per photo. Swipes, clicks, dialog
 * buttons and media-store changes then drive the viewer. Each test polls the main looper until the
 * pager, the counter or the finishing state shows the change. A delete through the provider
 * removes the file as well, which the delete and rename tests check on disk.
 */
package com.fennomex.camera.lite.gallery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import android.widget.EditText;

import com.fennomex.camera.lite.QueryOnlyProvider;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.ad.loader.AdDisplayStore;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.gallery.data.PhotoManager;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
    /**
     * The folder, and so every photo file, is made anew for each test and removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The media store's photos, newest first; deleting a row deletes its file and tells observers, as the platform does. */
    static final List<String> photos = new ArrayList<>();

    public static class FakeMediaStore extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : photos) {
                // A selection ending in "=?" asks for one exact path. Any other selection is
                // treated as a LIKE pattern and matched as a substring once its % signs are
                // removed.
                if (selection != null && (selection.endsWith("=?") ? !path.equals(args[0])
                        : !path.contains(args[0].replace("%", "")))) { // _data=? or _data LIKE ?
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Width and height are always 40 and 30, the size of the bitmaps photo()
                    // writes; the size is read from the file on disk.
                    row[i] = column.equals(MediaStore.Images.Media.DATA) ? (Object) path
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? (Object) new File(path).getName()
                            : column.equals(MediaStore.Images.Media.WIDTH) ? (Object) 40
                            : column.equals(MediaStore.Images.Media.HEIGHT) ? (Object) 30
                            : column.equals(MediaStore.Images.Media.SIZE) ? (Object) new File(path).length() : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The && keeps the file on disk when its path was not listed. Either way the images
            // URI is notified so observers reload, and the count returned is 1 or 0.
            boolean deleted = photos.remove(args[0]) && new File(args[0]).delete();
            getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            return deleted ? 1 : 0;
        }
    }

    /**
     * Polls up to 300 rounds of a 10 ms sleep and a main-looper idle, about three seconds, then
     * makes a hard check.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Writes a 40 by 30 JPEG at quality 90 under DCIM/Camera. The path is canonical so it compares
     * equal to paths built later with File, as the rename test does.
     */
    private String photo(String name) throws Exception {
        File dir = new File(folder.getRoot(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getCanonicalPath();
    }

    private ImageDetailActivity open() throws Exception {
        // c.jpg is added first, so it is the newest photo and the first page.
        return open("c.jpg", "b.jpg", "a.jpg");
    }

    private ImageDetailActivity open(String... names) throws Exception {
        // The list is static, so it is cleared before each test fills it.
        photos.clear();
        for (String name : names) {
            photos.add(photo(name));
        }
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        // PhotoManager lives as long as the process; each test has its own content resolver to observe
        Field observer = PhotoManager.class.getDeclaredField("observer");
        observer.setAccessible(true);
        observer.set(PhotoManager.getInstance(), null);
        // The extras mark the start as coming from the camera's live view.
        final ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class) // as the camera's thumbnail opens it
                        .putExtra("isFromDCIM", true).putExtra("canShowRate", true).putExtra("from_source", "live_view")).setup().get();
        // The pager adapter appears asynchronously, so the wait covers both its creation and its
        // page count.
        waitFor(() -> activity.pagerAdapter != null && activity.pagerAdapter.getCount() == photos.size());
        return activity;
    }

    private static void swipeLeft(android.view.View pager) {
        // Sends a down at 80% of the width, moves to 70%, 40% and 10%, and an up at 10%, each 20
        // ms apart at mid height. That makes five events, since the up reuses the last x.
        float y = pager.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        float[] xs = {pager.getWidth() * 0.8f, pager.getWidth() * 0.7f, pager.getWidth() * 0.4f, pager.getWidth() * 0.1f};
        for (int i = 0; i < xs.length + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], y, 0));
        }
        // Work queued by the gesture runs before the caller reads the counter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(android.view.View view) {
        // Each click starts from a reset click throttle, and the looper is run so work posted by
        // the click is done before the caller checks.
        ClickThrottle.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDelete(final ImageDetailActivity activity) throws Exception {
        click(activity.deleteButton);
        // The delete button shows a confirm dialog fragment tagged "deletedialog"; its positive
        // button starts the delete.
        ConfirmDialog confirm = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("deletedialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the confirm reloads the photos after 400 ms and deletes after 1500 ms; on a device the
        // reload is long done by then, here it is waited for
        final Object adapter = activity.pagerAdapter;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> activity.pagerAdapter != adapter);
        // Two more seconds run the clock past the delayed delete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void swipesThroughThePhotosSharesEditsAndOpensTheGallery() throws Exception {
        final ImageDetailActivity activity = open();
        assertEquals("1/3", activity.imageCounter.getText().toString());
        swipeLeft(activity.galleryImagePager);
        assertEquals("2/3", activity.imageCounter.getText().toString());

        click(activity.shareButton);
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // After one swipe the shared photo is the second one listed, sent as a file URI inside the
        // chooser intent.
        assertEquals(Uri.fromFile(new File(photos.get(1))), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Edit stays unclickable until the share activity's result comes back.
        assertFalse(activity.editImage.isClickable());
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(activity.editImage.isClickable());

        click(activity.editImage);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // the editor saves a new photo and hands back its path
        final String edited = photo("d.jpg");
        // Puts the edited photo at the front of the store, as its newest image.
        photos.add(0, edited);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", edited));
        // The viewer reloads to four pages and moves to the edited photo.
        waitFor(() -> activity.pagerAdapter.getCount() == 4 && edited.equals(activity.getCurrentPath()));

        click(activity.switchGalleryTopMenuButton);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAfterItsConfirmRemovesThePhotoFromDiskAndMediaStore() throws Exception {
        final ImageDetailActivity activity = open();
        // The first photo is c.jpg, the page shown on open.
        String first = photos.get(0);
        confirmDelete(activity);
        waitFor(() -> activity.pagerAdapter.getCount() == 2);
        assertFalse(new File(first).exists());
        assertEquals(2, photos.size());
        // The counter restarts at the first remaining photo out of two.
        assertEquals("1/2", activity.imageCounter.getText().toString());
    }

    @Test
    public void deletingTheLastPhotoClosesTheViewerWithItsResult() throws Exception {
        // With one photo, the delete leaves nothing to show.
        final ImageDetailActivity activity = open("only.jpg");
        confirmDelete(activity);
        // The viewer finishes itself once its last photo is gone.
        waitFor(activity::isFinishing);
        assertTrue(photos.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void renameGivesTheFileItsNewNameAndTheViewerShowsIt() throws Exception {
        final ImageDetailActivity activity = open();
        String old = photos.get(0);
        click(activity.moreButton);
        // The more button opens a popup whose rename item opens a dialog holding an EditText.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_rename).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("holiday");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The extension is kept: "holiday" becomes holiday.jpg in the old file's folder.
        final String renamed = new File(new File(old).getParentFile(), "holiday.jpg").getCanonicalPath();
        assertTrue(new File(renamed).exists());
        assertFalse(new File(old).exists() || photos.contains(old));
        assertEquals(activity.getString(R.string.gallery_rename_file_ok), ShadowToast.getTextOfLatestToast());
        waitFor(() -> activity.pagerAdapter.getCount() == 2); // the old name left the media store
        // the media scanner indexes the new name; the viewer reloads and stays on the photo
        photos.add(0, renamed);
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Both conditions are needed: the reload alone gives three pages, but the viewer must also
        // be on the renamed photo.
        waitFor(() -> renamed.equals(activity.getCurrentPath()) && activity.pagerAdapter.getCount() == 3);
    }

    @Test
    public void detailsShowTheCurrentPhotosNameSizeAndPath() throws Exception {
        ImageDetailActivity activity = open();
        String path = photos.get(0);
        click(activity.detailButton);
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message starts with the file name, which for the first photo is c.jpg.
        assertTrue(details, details.startsWith("c.jpg\n"));
        // It ends with the store's width*height, the size in whole KB by integer division (2,500
        // bytes gives 2KB), and the full path.
        assertTrue(details, details.endsWith("\n40*30\n" + new File(path).length() / 1024 + "KB\n" + path));
    }

    @Test
    public void theViewerAndEditorAdsHaveNoFillAndTheScreensGoOnWithoutThem() throws Exception {
        ImageDetailActivity activity = open();
        // the preview ad (slot 11) was asked of the ad SDK; no fill, so the pager holds the photos only
        assertTrue(AdDisplayStore.getTime(activity, 11 + AdDisplayStore.LOAD_TIME_SUFFIX) > 0);
        // An ad position of -1 means no page of the pager is given to an ad.
        assertEquals(-1, activity.pagerAdapter.getAdPosition());

        click(activity.editImage);
        // The editor is built from the intent the viewer started, so it gets the same extras.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // the editor's interstitial (slot 18) was asked for as well and has nothing to show
        assertTrue(AdDisplayStore.getTime(editor, 18 + AdDisplayStore.LAST_LOAD_TIME_KEY) > 0);
        assertFalse(editor.interstitialAd.tryShowAd());
    }
}
