package com.fennomex.camera.lite.gallery.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.fennomex.camera.lite.activites.GalleryActivity;
import com.fennomex.camera.lite.edit.main.EditActivity;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The media store's photos, newest first; deleting a row deletes its file, as the platform does. */
    static final List<String> photos = new ArrayList<>();

    public static class FakeMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : photos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals(MediaStore.Images.Media.DATA) ? (Object) path
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? (Object) new File(path).getName()
                            : column.equals(MediaStore.Images.Media.WIDTH) ? (Object) 40
                            : column.equals(MediaStore.Images.Media.HEIGHT) ? (Object) 30 : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return photos.remove(args[0]) && new File(args[0]).delete() ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getCanonicalPath();
    }

    private ImageDetailActivity open() throws Exception {
        photos.clear();
        photos.add(photo("c.jpg"));
        photos.add(photo("b.jpg"));
        photos.add(photo("a.jpg"));
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        final ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)).setup().get();
        waitFor(() -> activity.pagerAdapter != null && activity.pagerAdapter.getCount() == photos.size());
        return activity;
    }

    private static void click(android.view.View view) {
        ClickThrottle.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesThroughThePhotosSharesEditsAndOpensTheGallery() throws Exception {
        final ImageDetailActivity activity = open();
        assertEquals("1/3", activity.imageCounter.getText().toString());
        activity.galleryImagePager.setCurrentItem(1);
        assertEquals("2/3", activity.imageCounter.getText().toString());

        click(activity.shareButton);
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(photos.get(1))), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(activity.editImage.isClickable());
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(activity.editImage.isClickable());

        click(activity.editImage);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // the editor saves a new photo and hands back its path
        final String edited = photo("d.jpg");
        photos.add(0, edited);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", edited));
        waitFor(() -> activity.pagerAdapter.getCount() == 4 && edited.equals(activity.getCurrentPath()));

        click(activity.switchGalleryTopMenuButton);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAfterItsConfirmRemovesThePhotoFromDiskAndMediaStore() throws Exception {
        final ImageDetailActivity activity = open();
        String first = photos.get(0);
        click(activity.deleteButton);
        ConfirmDialog confirm = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("deletedialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> activity.pagerAdapter.getCount() == 2);
        assertFalse(new File(first).exists());
        assertEquals(2, photos.size());
        assertEquals("1/2", activity.imageCounter.getText().toString());
    }
}
