/*
 * Drives each capture path end to end under Robolectric. A Home function card opens a capture
 * screen, the shot is taken on the shadowed back camera, and the test follows the intent the
 * shutter produces into the next screen. setUp registers the back camera before every test. shoot
 * is the shared step: it opens the card, gives the preview a surface, waits for previewing and
 * presses the shutter. The makeup path goes on through the landmark editor's result into the share
 * screen. The age tests need the local store server; the last one stops it first to reach the
 * failure path.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;

import java.io.File;

import org.interlaken.common.f.i_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** Home's makeup, PIP, art filter and age cards: their camera takes a shot and goes on with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.PhoneCamera.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class CaptureScreensTest {
    @Before
    public void setUp() {
        // Runs again before each test, since every test here reaches a capture screen through
        // shoot.
        MainActivityTest.addBackCamera();
    }

    /** Taps Home's card, lets its camera preview and presses the shutter: the screen the shot opens. */
    private static Intent shoot(int card, Class<? extends CaptureActivity> screen) throws Exception {
        CaptureActivity capture = HomeCards.open(card, screen);
        // Gives the camera view a surface before waiting on isPreviewing, so the shutter is
        // pressed only once previewing is reported.
        capture.cameraView1.setSurfaceTexture(new SurfaceTexture(0));
        MainActivityTest.waitFor(capture.cameraView1::isPreviewing);
        capture.findViewById(R.id.takePictureButton).performClick();
        // Returns the intent the capture screen started after the shutter; each test checks its
        // target class and extras.
        return MainActivityTest.next(capture);
    }

    @Test
    public void theMakeupCardsShotOpensMakeupOnItAndItsSaveSharesThePhoto() throws Exception {
        // The shot reaches MakeupActivity through MakeupBitmapHolder's static field, not through
        // the intent, so the test reads it from there.
        Intent makeup = shoot(101, MakeupBeautyCaptureActivity.class);
        assertEquals(MakeupActivity.class.getName(), makeup.getComponent().getClassName());
        Bitmap shot = MakeupBitmapHolder.bitmap;
        // the back camera's 40x30 frame, upright
        assertEquals(30, shot.getWidth());
        assertEquals(40, shot.getHeight());
        MakeupActivity screen = Robolectric.buildActivity(MakeupActivity.class, makeup).setup().get();
        // assertSame checks that creating MakeupActivity moved this very Bitmap object into
        // sessionPhoto, not a decoded copy.
        assertSame(shot, MakeupBitmapHolder.sessionPhoto);

        // no face in the green frame: the landmark editor opens, and its points are taken as they are
        Intent editor = MainActivityTest.next(screen);
        MakeupDecoderActivity decoder = Robolectric.buildActivity(MakeupDecoderActivity.class, editor).setup().get();
        decoder.findViewById(R.id.btnSave).performClick();
        // Idling the main looper lets the editor's save work finish before its result intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's result is delivered by hand, matched to the intent that started the editor.
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, shadowOf(decoder).getResultIntent());
        screen.findViewById(R.id.tvSave).performClick();
        // Save on MakeupActivity starts the share screen with the saved file's path.
        Intent share = MainActivityTest.next(screen);
        assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(CommonShareActivity.ShareSource.MAKE_UP.id, share.getIntExtra("from_source", -1));
        File photo = new File(share.getStringExtra("imagePath"));
        assertTrue(photo.getParent(), photo.getParent().endsWith("DCIM/Camera"));
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(40, saved.getHeight());
        assertEquals(30, saved.getWidth());
        // Pixel (15, 20) is the centre of the 30x40 saved photo.
        int green = saved.getPixel(15, 20);
        // Strong green with little red and blue shows the green frame came through editing and
        // saving.
        assertTrue(Color.green(green) > 200 && Color.red(green) < 60 && Color.blue(green) < 60);
        // Saving also finishes the makeup screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePipCardsShotIsSavedAndOpensPip() throws Exception {
        Intent pip = shoot(111, MakeupBeautyCaptureActivity.class);
        assertEquals(PipActivity.class.getName(), pip.getComponent().getClassName());
        // The PIP screen is started with ISRTPIP set; false is only the fallback when the extra is
        // absent.
        assertTrue(pip.getBooleanExtra("ISRTPIP", false));
        File photo = new File(pip.getStringExtra("imagePath"));
        assertTrue(photo.getParent(), photo.getParent().endsWith("DCIM/Camera"));
        // A height of 40 shows the saved file keeps the upright orientation seen in the makeup
        // test.
        assertEquals(40, BitmapFactory.decodeFile(photo.getPath()).getHeight());
        // PipActivity accepts this intent instead of closing at once.
        assertFalse(Robolectric.buildActivity(PipActivity.class, pip).setup().get().isFinishing());
    }

    @Test
    public void theArtFilterCardsShotIsSavedAndOpensTheArtFilters() throws Exception {
        Intent art = shoot(107, MakeupBeautyCaptureActivity.class);
        assertEquals(ArtFilterPreviewActivity.class.getName(), art.getComponent().getClassName());
        assertTrue(new File(art.getStringExtra("imagePath")).isFile());
        assertFalse(Robolectric.buildActivity(ArtFilterPreviewActivity.class, art).setup().get().isFinishing());
    }

    @Test
    public void theAgeCardsShotIsUploadedAndSharedWithItsAgeLink() throws Exception {
        // The age scan uploads to the local store server, so the server starts first and is
        // stopped in finally even when an assertion fails.
        StoreServer server = StoreLoadersTest.startServer();
        try {
            // Card 103 uses the plain CaptureActivity, and its shot opens the age scanning screen.
            Intent scan = shoot(103, CaptureActivity.class);
            String photo = scan.getStringExtra("imagePath");
            AgeScanningActivity scanning = Robolectric.buildActivity(AgeScanningActivity.class, scan).setup().get();
            // sharedImage must already be valid once setup returns, before the share screen is
            // reached.
            assertTrue(AgeScanningActivity.sharedImage.isValid());

            // The share app is installed before the scanning screen starts the share screen, so
            // the share row has a first cell to tap.
            CommonShareActivityTest.addShareApp();
            Intent share = MainActivityTest.next(scanning);
            assertEquals(CommonShareActivity.class.getName(), share.getComponent().getClassName());
            assertEquals(CommonShareActivity.ShareSource.AGE.id, share.getIntExtra("from_source", -1));
            CommonShareActivity done = Robolectric.buildActivity(CommonShareActivity.class, share).setup().get();
            RecyclerView row = done.mShareRecyclerView;
            // Measuring and laying out the row at 1080x300 makes RecyclerView bind its first view
            // holder; without it the lookup below finds none.
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            row.layout(0, 0, 1080, 300);
            row.findViewHolderForAdapterPosition(0).itemView.performClick();
            // the age text, its space kept, then the link with the server's answer on the uploaded photo
            String text = shadowOf(done).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
            String link = "http://127.0.0.1:" + server.port() + "/age/share?r=";
            assertTrue(text, text.startsWith("See how old I look: " + link));
            // Everything after the link prefix is Base64 decoded to get back the server's answer.
            String answer = new String(Base64.decode(text.substring(text.indexOf(link) + link.length()), Base64.DEFAULT));
            // The answer must carry a sign field equal to i_2.a of the photo file, tying it to the
            // file that was uploaded.
            assertTrue(answer, answer.contains("\"sign\":\"" + i_2.a(new File(photo)) + "\""));
        } finally {
            StoreLoadersTest.stopServer(server);
        }
    }

    @Test
    public void withTheAgeServerDownTheScanSaysSoAndCloses() throws Exception {
        StoreServer server = StoreLoadersTest.startServer();
        // Stopping the server right after it starts leaves its port closed, so the upload fails.
        server.stop();
        try {
            Intent scan = shoot(103, CaptureActivity.class);
            AgeScanningActivity scanning = Robolectric.buildActivity(AgeScanningActivity.class, scan).setup().get();
            // Polls until the scanning screen closes itself after the failed upload.
            MainActivityTest.waitFor(scanning::isFinishing);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.age_scan_failed), ShadowToast.getTextOfLatestToast());
            // On failure no share screen, or any other screen, is started.
            assertNull(shadowOf(scanning).getNextStartedActivity());
        } finally {
            StoreLoadersTest.stopServer(server);
        }
    }
}
