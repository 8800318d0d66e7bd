/*
 * Checks the picture-in-picture frame screen from start to end. It writes a 300×200 solid red
 * photo, opens PipActivity on it, picks a frame from the strip and saves, then inspects the intent
 * that follows. The saved file must sit in the photo's folder, be square and have a near-white
 * pixel in its border area, and the activity must be finishing.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theChosenFrameIsSavedBesideThePhotoAndShared() throws Exception {
        File photo = folder.newFile("p.png");
        TestPhotos.solid(photo, 300, 200, Color.RED);
        PipActivity activity = Robolectric.buildActivity(PipActivity.class, PipActivity.newIntent(
                RuntimeEnvironment.getApplication(), photo.getPath(), -1, false, 0)).setup().get();
        // Runs pending main-thread work so the frame strip is filled before its children are read.
        ShadowLooper.idleMainLooper();

        // the second frame is the square one: a white border round the photo's square
        ((ViewGroup) activity.pipScrollView.getChildAt(0)).getChildAt(1).performClick();
        activity.findViewById(R.id.save).performClick();
        Intent share = MainActivityTest.next(activity);
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imagePath"));
        assertEquals(photo.getParent(), saved.getParent());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(result.getWidth(), result.getHeight());
        // The sampling point scales with the output width, so the same relative spot is checked
        // whatever size the square is rendered at: 56/300 of the side from the top-left corner. On
        // a 300-pixel result that is pixel (56, 56).
        int frame = result.getPixel(result.getWidth() * 56 / 300, result.getWidth() * 56 / 300);
        // The threshold of 230 on each channel accepts a near-white pixel, not only pure 255
        // white.
        assertTrue(Color.red(frame) > 230 && Color.green(frame) > 230 && Color.blue(frame) > 230);
        assertTrue(activity.isFinishing());
    }
}
