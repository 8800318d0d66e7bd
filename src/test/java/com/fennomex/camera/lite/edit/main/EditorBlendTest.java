/*
 * Tests the blend tool end to end. The editor opens a red 300x200 photo with EDIT_MODE 18, and the
 * test picks the first menu item and taps blend_background. It then answers the chooser intent the
 * activity started with a green photo's path under imgPath and presses OK to save. The saved file
 * named in the share intent is checked at its centre for an even mix of the two colours.
 */
package com.fennomex.camera.lite.edit.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.activites.CommonShareActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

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
public class EditorBlendTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both photos are 300x200, so pixel (150, 100) is the centre of either one.
     */
    private File photo(String name, int color) throws Exception {
        return TestPhotos.solid(folder.newFile(name), 300, 200, color);
    }

    @Test
    public void theBlendToolTakesItsBackgroundFromTheChooserAndSavesTheBlend() throws Exception {
        File photo = photo("p.png", Color.RED);
        File background = photo("b.png", Color.GREEN);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, new Intent()
                .putExtra("ImagePath", photo.getPath()).putExtra("EDIT_MODE", 18)).setup().get();
        // Polls for up to about five seconds until save is clickable, the sign that the photo has
        // been decoded.
        for (int i = 0; i < 100 && !activity.saveBtn.isClickable(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        activity.menuList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.blend_background).performClick();
        // The activity's chooser request is taken from the shadow and answered directly, as if a
        // picker had returned the background's path.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("imgPath", background.getPath()));
        activity.findViewById(R.id.edit_control_ok).performClick();
        // Waits, advancing the looper 500 ms per round, until saving finishes the screen.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }

        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        // Red comes from the photo only: 255 at half weight over the background's 0 gives about
        // 128.
        int pixel = BitmapFactory.decodeFile(share.getStringExtra("imagePath")).getPixel(150, 100);
        // red at half opacity over green (a JPEG, so near)
        assertEquals(128, Color.red(pixel), 12);
        // Green mixes the other way: 0 from the photo and 255 from the background give about 128.
        assertEquals(128, Color.green(pixel), 12);
    }
}
