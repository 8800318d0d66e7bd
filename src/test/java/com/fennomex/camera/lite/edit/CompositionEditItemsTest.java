/*
 * Runs four composition pages over the test photo, whose left half is red and right half blue, and
 * checks the bitmap each page hands back when confirmed. The picture-in-picture and distortion
 * pages are driven by a click and a synthetic drag. The blend page goes through a simulated photo
 * chooser round trip that supplies a green background file. The poster page is confirmed through
 * its own save button after clicks that need the shared click throttle reset.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.activites.PhotoChooser;
import com.fennomex.camera.lite.edit.blend.BlendEditItem;
import com.fennomex.camera.lite.edit.pip.PipEditItem;
import com.fennomex.camera.lite.edit.poster.PosterEditItem;
import com.fennomex.camera.lite.edit.warp.DistortionEditItem;
import com.fennomex.camera.lite.util.ClickThrottle;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The PIP, blend, poster and distortion pages, each applied to a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositionEditItemsTest {
    /**
     * Gives the blend test a fresh directory for its background file, deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pipSetsThePhotoIntoTheChosenFrame() throws Exception {
        PageHost host = new PageHost();
        host.show(new PipEditItem(), PageHost.photo());
        // the second frame is the square one: a white border round the photo's square
        ViewGroup frames = (ViewGroup) ((ViewGroup) host.container.findViewById(R.id.pip_edit_list)).getChildAt(0);
        frames.getChildAt(1).performClick();
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        // The frame result is a square as wide as the screen, not the photo's 400 by 300, so the
        // probe points below are taken as fractions of that width.
        int width = host.activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, result.getWidth());
        assertEquals(width, result.getHeight());
        // Probes a point inside the white border; scaling by the width keeps it there on any
        // display, e.g. a width of 600 gives (112, 112).
        assertEquals(Color.WHITE, result.getPixel(width * 56 / 300, width * 56 / 300));
        // Points left and right of the centre on the middle row fall in the photo's red and blue
        // halves.
        assertEquals(Color.RED, result.getPixel(width * 2 / 5, width / 2));
        assertEquals(Color.BLUE, result.getPixel(width * 3 / 5, width / 2));
    }

    @Test
    public void distortionPushesThePhotoAlongADrag() throws Exception {
        PageHost host = new PageHost();
        host.show(new DistortionEditItem(), PageHost.photo());
        // drag the red half's edge (the middle of the view) to the right
        View warpView = host.container.findViewById(R.id.warpView);
        float x = warpView.getWidth() / 2f;
        float y = warpView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts 10 pixels left of the red and blue boundary and drags 30 pixels right, ending 20
        // pixels past it.
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 20, y, 0));
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // x = 215 was blue in the photo; on the dragged row it is now red, while the top row at
        // the same x, far from the drag, stays blue. The size stays 400 by 300.
        assertEquals(Color.RED, result.getPixel(215, 150));
        assertEquals(Color.BLUE, result.getPixel(215, 10));
    }

    @Test
    public void blendLaysThePhotoOverAPickedBackground() throws Exception {
        File background = folder.newFile("background.png");
        // A 300 by 200 green image, different in size from the photo, so the result size shows
        // which image sets the output.
        TestPhotos.solid(background, 300, 200, Color.GREEN);
        PageHost host = new PageHost();
        host.show(new BlendEditItem(), PageHost.photo());
        host.container.findViewById(R.id.blend_background).performClick();
        // Clicking the background button starts the chooser; its intent is read back from the
        // shadow, so no real activity starts.
        Intent chooser = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(PhotoChooser.class.getName(), chooser.getComponent().getClassName());
        assertEquals("blend_page", chooser.getStringExtra("from_source"));
        // Feeds the chooser's answer back as if the user had picked the file: RESULT_OK with its
        // path under imgPath.
        Shadows.shadowOf(host.activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("imgPath", background.getPath()));
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // the red half at half opacity over green
        int pixel = result.getPixel(100, 150);
        assertEquals(0, Color.blue(pixel));
        // At half opacity, red over green gives about 127 or 128 in each of red and green, so
        // their sum is 255 within 2 for rounding; blue stays 0.
        assertEquals(255, Color.red(pixel) + Color.green(pixel), 2);
    }

    @Test
    public void posterLaysTheChosenPosterOverThePhoto() throws Exception {
        PageHost host = new PageHost();
        host.show(new PosterEditItem(), PageHost.photo());
        // Clears the click throttle so the poster click is not dropped as coming too soon after an
        // earlier one.
        ClickThrottle.reset();
        host.container.findViewById(R.id.poster_love).performClick();
        // Runs the work the poster click posted, so the poster is in place before saving.
        ShadowLooper.idleMainLooper();
        ClickThrottle.reset();
        // This page is confirmed by its own save button, not by edit_control_ok.
        host.container.findViewById(R.id.edit_individual_save).performClick();
        // lets ButterKnife's click debouncing, shared by all views, take clicks again
        ShadowLooper.idleMainLooper();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // the love poster's title band across the top, the photo below it
        assertEquals(0xFFFF4081, result.getPixel(100, 10));
        // Below the title band the photo's red half shows through.
        assertEquals(Color.RED, result.getPixel(100, 150));
    }
}
