/*
 * Checks the Collage card's flow: the collage opens a photo picker for a result, takes back the
 * picked photos, saves them as a grid and hands off to the share screen. openPickerFromHome sets
 * the shared collage and pickerIntent fields and registers a fake media store before building the
 * picker. handBack must come after the picker has finished, since it reads the picker's result
 * code and intent. Picker rows come from the static rows list in SelectPhotoActivityTest, so each
 * test clears that list first.
 */
package com.fennomex.camera.lite.activites;

import static com.fennomex.camera.lite.gallery.SelectPhotoActivityTest.cells;
import static com.fennomex.camera.lite.gallery.SelectPhotoActivityTest.rows;
import static com.fennomex.camera.lite.gallery.SelectPhotoActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.gallery.SelectPhotoActivityTest;
import com.fennomex.camera.lite.gallery.view.SelectPhotoActivity;
import com.fennomex.camera.lite.util.ClickThrottle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CollageActivity collage;
    private Intent pickerIntent;

    /** Home's Collage card, and the picker that the collage opens for a result. */
    private SelectPhotoActivity openPickerFromHome() throws Exception {
        collage = HomeCards.open(102, CollageActivity.class);
        // The collage starts the picker for a result as soon as it is created; the intent is kept
        // so handBack can match the result to it.
        pickerIntent = shadowOf(collage).getNextStartedActivityForResult().intent;
        // The fake provider is registered under the authority media before the picker is built, so
        // the picker's query finds the rows.
        Robolectric.buildContentProvider(SelectPhotoActivityTest.FakeMediaStore.class).create("media");
        return Robolectric.buildActivity(SelectPhotoActivity.class, pickerIntent).setup().get();
    }

    private void handBack(SelectPhotoActivity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(collage).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void threePhotosAreSavedAsAGridInTheChosenOrderAndShared() throws Exception {
        rows.clear();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            File photo = TestPhotos.solid(new File(folder.getRoot(), i + ".png"), 120, 80, colors[i]);
            // Only the path differs between rows; the other columns hold the same fixed values for
            // all three.
            rows.add(new Object[]{photo.getPath(), 7L, "Camera", 1_765_000_000L});
        }
        SelectPhotoActivity picker = openPickerFromHome();
        waitUntil(() -> cells(picker.findViewById(R.id.selection_list_view)).size() == 3);
        // Tapping cells 2, 0, 1 picks blue, red, green in that order, and the grid must keep that
        // order.
        for (int i : new int[]{2, 0, 1}) {
            cells(picker.findViewById(R.id.selection_list_view)).get(i).performClick();
        }
        picker.findViewById(R.id.done).performClick();
        handBack(picker);
        // Save is enabled only once the collage has loaded the returned photos, so the test waits
        // for it before clicking.
        waitUntil(() -> collage.findViewById(R.id.collage_save).isEnabled());
        collage.findViewById(R.id.collage_save).performClick();
        waitUntil(() -> collage.isFinishing());

        Intent share = shadowOf(collage).getNextStartedActivity();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(CommonShareActivity.ShareSource.COLLAGE.id, share.getIntExtra("from_source", -1));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imagePath"), options);
        // outMimeType shows the collage is written as JPEG even though the sources were PNG.
        assertEquals("image/jpeg", options.outMimeType);
        // 2 x 2 cells: blue, red / green, empty
        int cell = saved.getWidth() / 2;
        assertEquals(saved.getWidth(), saved.getHeight());
        int[] expected = {Color.BLUE, Color.RED, Color.GREEN};
        for (int i = 0; i < expected.length; i++) {
            // Cell i sits at column i % 2 and row i / 2. For i = 2 that is column 0, row 1,
            // sampled at its centre, cell / 2 in from each edge.
            int pixel = saved.getPixel(i % 2 * cell + cell / 2, i / 2 * cell + cell / 2);
            // A tolerance of 12 per channel allows the saved colours to drift slightly from the
            // pure source colours.
            assertEquals(Color.red(expected[i]), Color.red(pixel), 12);
            assertEquals(Color.green(expected[i]), Color.green(pixel), 12);
            assertEquals(Color.blue(expected[i]), Color.blue(pixel), 12);
        }
    }

    @Test
    public void backInThePickerClosesTheCollageWithoutSaving() throws Exception {
        rows.clear();
        SelectPhotoActivity picker = openPickerFromHome();
        // Reset so the back press is not dropped as coming too soon after the card tap.
        ClickThrottle.reset();
        picker.onBackPressed();
        handBack(picker);

        assertTrue(collage.isFinishing());
        // the last screen started is still the picker: no share screen
        assertTrue(pickerIntent.filterEquals(shadowOf(collage).getNextStartedActivity()));
    }
}
