/*
 * Robolectric test that walks the blend screen from start to finish. It confirms the source
 * adjustment, picks a background through the photo chooser, confirms twice, and then checks the
 * shared file. The red and blue 300 by 200 photos sit in separate temporary folders. This keeps
 * the two p.png files apart and shows which folder the result was saved in.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A folder name can be used only once per test, as newFolder fails on an existing folder.
     */
    private File photo(String dir, int color) throws Exception {
        return TestPhotos.solid(new File(folder.newFolder(dir), "p.png"), 300, 200, color);
    }

    @Test
    public void photoBlendedOverAPickedBackgroundIsSavedBesideThePhotoAndShared() throws Exception {
        File source = photo("source", Color.RED);
        File background = photo("background", Color.BLUE);
        ActivityController<BlendActivity> controller = Robolectric.buildActivity(BlendActivity.class,
                new Intent().putExtra("ImagePath", source.getPath())).setup();
        BlendActivity activity = controller.get();

        // The first confirm has to bring up blendView before its background button can be clicked.
        activity.adjustImageView.findViewById(R.id.edit_control_ok).performClick();
        assertEquals(View.VISIBLE, activity.blendView.getVisibility());
        activity.blendView.findViewById(R.id.blend_background).performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("blend_page", chooser.getStringExtra("from_source"));
        assertEquals(PhotoChooser.class.getName(), chooser.getComponent().getClassName());
        // Feeds a RESULT_OK result back as the chooser's answer, with the background's path under
        // imgPath.
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("imgPath", background.getPath()));
        // With a background chosen, the adjustment view is in use again with its rotate control
        // hidden.
        assertEquals(View.GONE, activity.adjustImageView.findViewById(R.id.blend_rotate).getVisibility());
        activity.adjustImageView.findViewById(R.id.edit_control_ok).performClick();
        activity.blendView.findViewById(R.id.edit_control_ok).performClick();

        Intent share = MainActivityTest.next(activity);
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("imagePath");
        // The result lands in the source photo's folder, not in the background's.
        assertEquals(source.getParent(), new File(saved).getParent());
        int pixel = BitmapFactory.decodeFile(saved).getPixel(10, 10);
        // A pixel near the corner with both red and blue above 64 shows the two photos were mixed,
        // not one covering the other.
        assertTrue(Color.red(pixel) > 64 && Color.blue(pixel) > 64);
        assertTrue(activity.isFinishing());
    }
}
