/*
 * Drives the photo picker against a fake media store whose rows each test sets in a static list.
 * Each test clears the rows and fills them with photos(). Then open() registers the provider under
 * the "media" authority, starts the activity and polls the main looper until the list or the empty
 * view appears. cells() forces one tall layout so every row exists as a child. The tests click
 * cells or a day header's check, then read the "Next (n)" button, the numbered check views, the
 * folder popup menu and the activity result.
 */
package com.fennomex.camera.lite.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennomex.camera.lite.QueryOnlyProvider;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.gallery.adapter.PhotoGalleryAdapter;
import com.fennomex.camera.lite.gallery.data.PhotoSection;
import com.fennomex.camera.lite.gallery.view.CommonPhotoRowView;
import com.fennomex.camera.lite.gallery.view.CommonSelectablePhotoView;
import com.fennomex.camera.lite.gallery.view.SelectPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    /**
     * Media store dates are in seconds, so a day is 86,400 here, not milliseconds.
     */
    private static final long DAY = 24 * 3600;
    /** path, bucket id, bucket name, date modified (s); newest first as the query orders them */
    public static final List<Object[]> rows = new ArrayList<>();

    /**
     * Answers every query from rows in list order, whatever sort order is asked for; columns other
     * than the four known ones come back null.
     */
    public static class FakeMediaStore extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Any non-null selection is taken as a bucket filter and compared as text with the
                // first argument, so bucket 9 matches the argument "9".
                if (selection != null && !String.valueOf(row[1]).equals(args[0])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(MediaStore.Images.Media.DATA) ? row[0]
                            : column.equals(MediaStore.Images.Media.BUCKET_ID) ? row[1]
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[2]
                            : column.equals(MediaStore.Images.Media.DATE_MODIFIED) ? row[3] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    /**
     * Adds count rows sharing bucket, name and date, with paths that differ only by index; for
     * example photos(2, 9, "Screenshots", d) gives "/sdcard/Screenshots/d_0.jpg" and
     * "/sdcard/Screenshots/d_1.jpg".
     */
    private static void photos(int count, long bucket, String bucketName, long date) {
        for (int i = 0; i < count; i++) {
            rows.add(new Object[]{"/sdcard/" + bucketName + "/" + date + "_" + i + ".jpg", bucket, bucketName, date});
        }
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and running the main looper's queued work each round.
     * Background loading gets about three seconds before the final check fails the test.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private SelectPhotoActivity open() throws Exception {
        // The provider must exist before the activity starts, because the activity queries the
        // media store as it comes up.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        ActivityController<SelectPhotoActivity> controller = Robolectric.buildActivity(SelectPhotoActivity.class,
                SelectPhotoActivity.createIntent(RuntimeEnvironment.getApplication(), null));
        final SelectPhotoActivity activity = controller.setup().get();
        // Either outcome ends the wait: an empty store shows the empty view, otherwise the adapter
        // gains items.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.no_photo_gallery_layout).getVisibility() == View.VISIBLE
                        || ((ListView) activity.findViewById(R.id.selection_list_view)).getAdapter().getCount() > 0;
            }
        });
        return activity;
    }

    /**
     * Items with a name are the day headers, each turned into "name:count"; for example, a day of
     * four photos ends in ":4".
     */
    private static List<String> headers(PhotoGalleryAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            PhotoSection section = (PhotoSection) adapter.getItem(i);
            if (section.name != null) {
                names.add(section.name + ":" + section.count);
            }
        }
        return names;
    }

    /** The photo cells of the list as it is laid out on screen, in order. */
    public static List<CommonSelectablePhotoView> cells(ListView list) {
        // An exact 20,000 px height lets the list lay out every row at once, so in these small
        // lists getChildAt(i) is adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<CommonSelectablePhotoView> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CommonPhotoRowView row = (CommonPhotoRowView) list.getChildAt(i);
            ViewGroup photos = row.findViewById(R.id.row_photos);
            // Rows whose photo strip is hidden give no cells. Hidden slots in a part-filled row
            // are skipped too, so a row holding one photo gives one cell.
            if (photos.getVisibility() != View.VISIBLE) {
                continue;
            }
            for (int j = 0; j < photos.getChildCount(); j++) {
                if (photos.getChildAt(j).getVisibility() == View.VISIBLE) {
                    cells.add((CommonSelectablePhotoView) photos.getChildAt(j));
                }
            }
        }
        return cells;
    }

    @Test
    public void photosShowGroupedByDayAndTheFolderMenuSwitchesToOneAlbum() throws Exception {
        rows.clear();
        // The two batches are two days apart and in different buckets, so they land in separate
        // day sections.
        long today = 1_765_000_000L;
        photos(4, 7, "Camera", today);
        photos(2, 9, "Screenshots", today - 2 * DAY);
        SelectPhotoActivity activity = open();
        ListView list = activity.findViewById(R.id.selection_list_view);
        PhotoGalleryAdapter adapter = (PhotoGalleryAdapter) list.getAdapter();
        List<String> headers = headers(adapter);
        assertEquals(2, headers.size());
        assertTrue(headers.get(0).endsWith(":4"));
        assertTrue(headers.get(1).endsWith(":2"));
        // header, 3 photos, 1 photo, header, 2 photos
        assertEquals(5, adapter.getCount());

        // the check of a day's header selects all of that day's photos
        cells(activity.findViewById(R.id.selection_list_view));
        // The cells() call above laid the list out, so its children exist. Child 3 is the second
        // day's header, after the first header and the first day's two photo rows.
        ListView rowsView = activity.findViewById(R.id.selection_list_view);
        rowsView.getChildAt(3).findViewById(R.id.row_header_check).performClick();
        // Checking that header selects the day's two Screenshots photos, so the button reads "Next
        // (2)".
        assertEquals("Next (2)", ((TextView) activity.findViewById(R.id.done)).getText().toString());

        activity.findViewById(R.id.spinner).performClick();
        // The spinner opens a popup window whose menu items are maps with the folder name under
        // "name".
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.list_view_spinner);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(((java.util.Map<?, ?>) menu.getAdapter().getItem(i)).get("name")));
        }
        assertEquals(Arrays.asList("Camera", "Screenshots"), labels);
        // Position 1 is "Screenshots". The adapter reloads with that bucket only, so the wait is
        // for its two photos.
        menu.performItemClick(null, 1, 1);
        waitUntil(() -> adapter.photos.size() == 2);
        assertEquals("Screenshots", ((TextView) activity.findViewById(R.id.spinner)).getText().toString());
        // The first photo of the reloaded list is index 0 of that bucket's batch.
        assertEquals("/sdcard/Screenshots/" + (today - 2 * DAY) + "_0.jpg", adapter.photos.get(0).path);
    }

    @Test
    public void selectionIsCappedAndDoneReturnsThePathsInTheOrderTapped() throws Exception {
        rows.clear();
        // All ten rows share one date and keep query order, so the test expects cell i to hold the
        // path ending "_i.jpg".
        photos(10, 7, "Camera", 1_765_000_000L);
        SelectPhotoActivity activity = open();
        List<CommonSelectablePhotoView> cells = cells(activity.findViewById(R.id.selection_list_view));
        assertEquals(10, cells.size());
        cells.get(4).performClick();
        // Cells are collected again after each click, so the next click and the check act on the
        // views laid out after it.
        cells = cells(activity.findViewById(R.id.selection_list_view));
        cells.get(1).performClick();
        cells = cells(activity.findViewById(R.id.selection_list_view));
        // Check views show tap order: cell 1 was tapped second, so it reads "2" even though it
        // sits above cell 4.
        assertEquals("2", ((TextView) cells.get(1).getCheckView()).getText().toString());
        // These seven taps bring the selection to nine, the cap, without any toast.
        for (int i : new int[]{0, 2, 3, 5, 6, 7, 8}) {
            cells.get(i).performClick();
            cells = cells(activity.findViewById(R.id.selection_list_view));
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A tenth tap is refused with the cap toast, and the count stays at nine.
        cells.get(9).performClick();
        assertEquals("You can select up to 9 photos", ShadowToast.getTextOfLatestToast());

        TextView done = activity.findViewById(R.id.done);
        assertEquals("Next (9)", done.getText().toString());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("IMAGEPATHLIST");
        assertEquals(9, paths.size());
        // The result lists paths in tap order: cells 4, 1 and 0 were tapped first.
        assertEquals("/sdcard/Camera/1765000000_4.jpg", paths.get(0));
        assertEquals("/sdcard/Camera/1765000000_1.jpg", paths.get(1));
        assertEquals("/sdcard/Camera/1765000000_0.jpg", paths.get(2));
    }

    @Test
    public void checkingADaysHeaderNumbersItsPhotos() throws Exception {
        rows.clear();
        photos(2, 7, "Camera", 1_765_000_000L);
        SelectPhotoActivity activity = open();
        ListView list = activity.findViewById(R.id.selection_list_view);
        cells(list);
        // With two photos in one day, child 0 is that day's header.
        list.getChildAt(0).findViewById(R.id.row_header_check).performClick();
        List<CommonSelectablePhotoView> cells = cells(list);
        // Selecting by header numbers the photos from the top down, 1 then 2.
        assertEquals("1", ((TextView) cells.get(0).getCheckView()).getText().toString());
        assertEquals("2", ((TextView) cells.get(1).getCheckView()).getText().toString());
    }

    @Test
    public void noPhotosShowsTheEmptyView() throws Exception {
        rows.clear();
        // With no rows, every query returns an empty cursor.
        SelectPhotoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_photo_gallery_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selection_list_view).getVisibility());
    }
}
