/*
 * Robolectric tests of the art filter preview, run with native graphics and fed a 300 by 200 red
 * PNG through the imagePath extra. One test picks the second filter item and waits until the shown
 * bitmap changes. It then checks the centre pixel, confirms, and checks the file passed to the
 * share screen. The other opens the screen as if from the photo chooser and checks that closing it
 * starts a screen with from_source art_filter.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.artfilter.ArtFilterShowView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtFilterPreviewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call creates p.png in the temporary folder, and newFile fails on an existing name, so
     * each test can call this only once.
     */
    private ArtFilterPreviewActivity open(boolean fromPhoto) throws Exception {
        File photo = folder.newFile("p.png");
        TestPhotos.solid(photo, 300, 200, Color.RED);
        return Robolectric.buildActivity(ArtFilterPreviewActivity.class, new Intent()
                .putExtra("imagePath", photo.getPath()).putExtra("isFromPhoto", fromPhoto)).setup().get();
    }

    @Test
    public void theChosenArtFilterIsShownAndSavedForSharing() throws Exception {
        ArtFilterPreviewActivity activity = open(false);
        ArtFilterShowView showView = activity.findViewById(R.id.art_filter_show_view);
        Bitmap original = ((BitmapDrawable) showView.getDrawable()).getBitmap();
        // the second entry, Sketch, turns the red photo to the grey of red
        ((ViewGroup) activity.findViewById(R.id.filter_items)).getChildAt(1).performClick();
        // Polls up to 200 times, about 4 seconds of wall time, and idles the main looper each
        // round so results posted to it are applied; it stops once the drawable holds another
        // bitmap.
        for (int i = 0; i < 200 && ((BitmapDrawable) showView.getDrawable()).getBitmap() == original; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The centre pixel at 150, 100 is checked through green, with 2 levels of slack for
        // rounding.
        assertEquals(54, Color.green(((BitmapDrawable) showView.getDrawable()).getBitmap().getPixel(150, 100)), 2);

        activity.findViewById(R.id.edit_control_ok).performClick();
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imagePath"));
        // The saved file is decoded and checked on red with a slack of 3, for the same grey after
        // encoding.
        assertEquals(54, Color.red(saved.getPixel(150, 100)), 3);
        // Confirming both starts the share screen and finishes the preview.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingReturnsToThePhotoChooserWhenOpenedFromIt() throws Exception {
        ArtFilterPreviewActivity activity = open(true);
        activity.findViewById(R.id.edit_control_close).performClick();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("art_filter", chooser.getStringExtra("from_source"));
        assertTrue(activity.isFinishing());
    }
}
