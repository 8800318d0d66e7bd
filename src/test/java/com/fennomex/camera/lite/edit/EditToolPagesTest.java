/*
 * Runs five tool pages over the test photo and checks the bitmap handed to the host on OK. The
 * photo is 400 by 300 with a red left half and a blue right half unless a test builds its own.
 * Options are reached by index inside tool_options, and strokes are sent as synthetic touches. The
 * art filter test polls until its render and dialog are done. Each check probes pixels picked so
 * that edited and untouched regions give different answers.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.TestPhotos;
import com.fennomex.camera.lite.edit.artfilter.ArtFilterEditItem;
import com.fennomex.camera.lite.edit.blur.BlurEditItem;
import com.fennomex.camera.lite.edit.mosaic.MosaicEditItem;
import com.fennomex.camera.lite.edit.rotate.RotateEditItem;
import com.fennomex.camera.lite.edit.sticker.StickerEditItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditToolPagesTest {
    /**
     * Returns the child at index in the page's options row; which tool an index means depends on
     * the page.
     */
    private static View option(PageHost host, int index) {
        return ((ViewGroup) host.container.findViewById(R.id.tool_options)).getChildAt(index);
    }

    private static void ok(PageHost host) {
        host.container.findViewById(R.id.edit_control_ok).performClick();
    }

    @Test
    public void rotateRightTurnsThePhotoAQuarterClockwise() throws Exception {
        PageHost host = new PageHost();
        host.show(new RotateEditItem(), PageHost.photo());
        // On this page index 1 is the right rotation.
        option(host, 1).performClick();
        ok(host);

        assertEquals(300, host.result.getWidth());
        assertEquals(400, host.result.getHeight());
        // A clockwise quarter turn moves the red left half to the top: 400 by 300 becomes 300 by
        // 400, (150, 50) is red and (150, 350) is blue.
        assertEquals(Color.RED, host.result.getPixel(150, 50));
        assertEquals(Color.BLUE, host.result.getPixel(150, 350));
    }

    @Test
    public void blurMixesTheColoursAtTheEdgeOnly() throws Exception {
        PageHost host = new PageHost();
        host.show(new BlurEditItem(), PageHost.photo());
        ((SeekBar) option(host, 0)).setProgress(10);
        ok(host);

        int edge = host.result.getPixel(200, 150);
        // At x = 200, the boundary, the blur mixes red and blue into neither colour; at x = 20,
        // far from it, red stays pure.
        assertNotEquals(Color.RED, edge);
        assertNotEquals(Color.BLUE, edge);
        assertEquals(Color.RED, host.result.getPixel(20, 150));
    }

    @Test
    public void mosaicCoversOnlyTheDraggedStripe() throws Exception {
        // one-pixel black and white columns
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Each step sets two columns, x black and x + 1 white, so x + 1 reaches 399 and stays
        // inside the width.
        for (int x = 0; x < 400; x += 2) {
            for (int y = 0; y < 300; y++) {
                photo.setPixel(x, y, Color.BLACK);
                photo.setPixel(x + 1, y, Color.WHITE);
            }
        }
        PageHost host = new PageHost();
        host.show(new MosaicEditItem(), photo);
        // The second child of the preview frame takes the touches; the stroke crosses its middle
        // row.
        View view = ((ViewGroup) host.container.findViewById(R.id.tool_preview_frame)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.getWidth() - 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() - 5, y, 0));
        ok(host);

        // On the stroke, the black and white columns 100 and 101 fall in one mosaic cell and come
        // out equal; at y = 10, off the stroke, they still differ.
        assertEquals(host.result.getPixel(100, 150), host.result.getPixel(101, 150));
        assertNotEquals(host.result.getPixel(100, 10), host.result.getPixel(101, 10));
    }

    @Test
    public void anInstalledStickerIsDrawnIntoThePhoto() throws Exception {
        PageHost host = new PageHost();
        // The pack is written before show so the page finds it when it builds its options.
        File pack = new File(host.activity.getFilesDir(), "store/sticker/7");
        pack.mkdirs();
        TestPhotos.solid(new File(pack, "s.png"), 40, 40, Color.GREEN);
        host.show(new StickerEditItem(), PageHost.photo());
        option(host, 0).performClick();
        ok(host);

        // The green sticker lands on the photo's centre, while a corner away from it keeps the
        // photo's red.
        assertEquals(Color.GREEN, host.result.getPixel(200, 150));
        assertEquals(Color.RED, host.result.getPixel(10, 10));
    }

    @Test
    public void anArtFilterRendersBehindTheLoadingDialog() throws Exception {
        PageHost host = new PageHost();
        host.show(new ArtFilterEditItem(), PageHost.photo());
        // the first art filter after the original: Sketch, a grey one
        ((ViewGroup) host.container.findViewById(R.id.filter_items)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The render runs off the main thread, so this waits up to 100 times 50 ms, idling the
        // looper each time, until the ArtFilterDialog fragment is gone.
        for (int i = 0; i < 100 && ((FragmentActivity) host.activity).getSupportFragmentManager().findFragmentByTag("ArtFilterDialog") != null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ok(host);

        int pixel = host.result.getPixel(100, 150);
        assertNotEquals(Color.RED, pixel);
        // Equal red, green and blue mean grey, and the pixel no longer being red shows that the
        // filter changed it.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }
}
