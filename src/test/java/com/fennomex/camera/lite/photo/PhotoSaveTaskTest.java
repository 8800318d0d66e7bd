/*
 * Runs PhotoSaveTask on a 40x30 JPEG and polls the main looper until it reports back. With
 * rotation 90, a 1:1 crop and no output Uri, it is expected to write a 30x30 upright file under
 * DCIM/Camera and report it through onPictureSaved. With rotation 0, a 4:3 crop and an output Uri,
 * it is expected to write the unchanged 40x30 frame to that Uri, call finishWithResult and skip
 * onPictureSaved. CameraScreen and Listener store what they receive in fields that the polling
 * checks read.
 */
package com.fennomex.camera.lite.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.fennomex.camera.lite.model.crop.CropType;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSaveTaskTest {
    /**
     * The host activity also acts as the PictureSavedListener, so the test can read the saved path
     * from it.
     */
    public static class CameraScreen extends Activity implements PhotoSaveCallback.PictureSavedListener {
        String savedPath;

        @Override
        public void onPictureSaved(String path, int width, int height) {
            savedPath = path;
        }
    }

    /**
     * Records only finishWithResult; the makeup callbacks do nothing here.
     */
    private static class Listener implements PhotoSaveTask.PhotoSaveListener {
        boolean finished;

        @Override
        public void finishWithResult() {
            finished = true;
        }

        @Override
        public void openMakeupActivity(int deviceOrientation) {
        }

        @Override
        public void onMakeupCaptured(Bitmap bitmap) {
        }
    }

    /** A 40x30 sensor frame: red on the left half, blue on the right. */
    private static byte[] sensorJpeg() {
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Fills the frame blue, then clips to the left 20 columns and paints them red, giving two
        // halves of equal size.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 20, 30);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the colours close to pure, so the 200 and 60 thresholds used later
        // still hold after decoding.
        frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, idling the main looper so posted
     * callbacks run before check updates done. It never fails by itself; the caller's assertions
     * catch a timeout.
     */
    private static void waitFor(Runnable check, boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            check.run();
        }
    }

    @Test
    public void savesTheShotUprightAndSquareIntoTheCameraFolder() throws Exception {
        final CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        // Rotation 90, a 40x30 frame, a 1:1 crop and a null Uri, which sends the result to the
        // camera folder.
        PhotoSaveTask task = new PhotoSaveTask(screen, 90, 40, 30, new PhotoSaveCallback(screen, null, 0),
                CropType.CROP_TYPE_1_1, false, null, new Listener());
        task.save(sensorJpeg());
        final boolean[] done = {false};
        waitFor(new Runnable() {
            @Override
            public void run() {
                done[0] = screen.savedPath != null;
            }
        }, done);

        File saved = new File(screen.savedPath);
        // The parent path serves as the failure message, so a wrong folder is visible in the
        // report.
        assertTrue(saved.getParent(), saved.getParent().endsWith("DCIM/Camera"));
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        // Turning 40x30 a quarter turn gives 30x40, and the square crop keeps 30x30.
        assertEquals(30, photo.getWidth());
        assertEquals(30, photo.getHeight());
        // a quarter turn clockwise puts the frame's left (red) half on top
        assertTrue(Color.red(photo.getPixel(15, 5)) > 200 && Color.blue(photo.getPixel(15, 5)) < 60);
        // The right (blue) half of the frame ends up at the bottom.
        assertTrue(Color.blue(photo.getPixel(15, 24)) > 200 && Color.red(photo.getPixel(15, 24)) < 60);
    }

    @Test
    public void aCaptureIntentGetsThePhotoAtItsUriAndTheScreenFinishes() throws Exception {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        File target = new File(screen.getCacheDir(), "output.jpg");
        final Listener listener = new Listener();
        // No rotation, a 4:3 crop and a file Uri as the capture target.
        PhotoSaveTask task = new PhotoSaveTask(screen, 0, 40, 30, new PhotoSaveCallback(screen, null, 0),
                CropType.CROP_TYPE_4_3, false, Uri.fromFile(target), listener);
        task.save(sensorJpeg());
        final boolean[] done = {false};
        waitFor(new Runnable() {
            @Override
            public void run() {
                done[0] = listener.finished;
            }
        }, done);

        assertTrue(listener.finished);
        // When the photo goes to the given Uri, onPictureSaved is not expected to be called.
        assertNull(screen.savedPath);
        Bitmap photo = BitmapFactory.decodeFile(target.getPath());
        // A 40x30 frame is already 4:3, so the crop keeps its full size.
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());
    }
}
