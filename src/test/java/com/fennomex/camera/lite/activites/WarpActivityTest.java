/*
 * Tests the warp editor on a photo written from PageHost.photo into a temporary folder. One test
 * drags across the colour edge and checks that a sample pixel changes and that undo restores it.
 * After a second drag, OK must save a warped file beside the photo and move on to the share
 * screen. The other test presses back twice and expects the activity to stay after the negative
 * dialog button and finish after the positive one.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.PageHost;
import com.fennomex.camera.lite.edit.warp.WarpEditView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarpActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sends a one-step horizontal drag at a fixed y as down, move and up events 10 ms apart. The
     * events go straight to dispatchTouchEvent, so no window or input queue is involved.
     */
    private static void drag(WarpEditView view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void aDragWarpsThePhotoUndoTakesItBackAndOkSavesTheWarpBesideThePhoto() throws Exception {
        File photo = folder.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            PageHost.photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WarpActivity activity = Robolectric.buildActivity(WarpActivity.class,
                new Intent().putExtra("ImagePath", photo.getPath())).setup().get();
        // Runs queued main-thread work so the photo is loaded and the view has its size before its
        // width, height and result bitmap are read.
        ShadowLooper.idleMainLooper();
        WarpEditView warpView = activity.findViewById(R.id.warpView);
        // drag the edge between the red left and the blue right half to the right
        float x = warpView.getWidth() / 2f;
        float y = warpView.getHeight() / 2f;
        // the photo is shown (and saved) at screen size: a point just right of the edge
        Bitmap shown = warpView.getResultBitmap();
        // The sample point scales with the shown bitmap: on a 400-pixel-wide result it is column
        // 215, 15 pixels right of the middle, on the middle row.
        int px = shown.getWidth() * 215 / 400;
        int py = shown.getHeight() / 2;
        int before = shown.getPixel(px, py);
        // The drag starts 10 pixels left of the middle and ends 20 pixels right of it, across the
        // sample point.
        drag(warpView, x - 10, x + 20, y);
        assertNotEquals(before, warpView.getResultBitmap().getPixel(px, py));
        activity.findViewById(R.id.warp_undo).performClick();
        // Undo must give back exactly the earlier pixel value, not just a similar colour.
        assertEquals(before, warpView.getResultBitmap().getPixel(px, py));
        // A second drag is needed because undo removed the first, and the saved file must hold a
        // warp.
        drag(warpView, x - 10, x + 20, y);

        activity.findViewById(R.id.edit_control_ok).performClick();
        Intent share = MainActivityTest.next(activity);
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imagePath"));
        assertEquals(photo.getParent(), saved.getParent());
        // The saved file is read at the same coordinates as the shown bitmap, since it is saved at
        // the same size.
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(px, py);
        // Red above blue at the sample shows that red was pulled across into the former blue side.
        assertTrue(Color.red(pixel) > Color.blue(pixel));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeDiscardingAndOnlyConfirmLeaves() throws Exception {
        File photo = folder.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            PageHost.photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WarpActivity activity = Robolectric.buildActivity(WarpActivity.class,
                new Intent().putExtra("ImagePath", photo.getPath())).setup().get();
        // The first back press opens the discard dialog; its negative button must close it and
        // leave the activity running.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
