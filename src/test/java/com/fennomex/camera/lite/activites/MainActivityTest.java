/*
 * Drives the camera screen under Robolectric with a shadowed Camera. Its preview fires one frame
 * as soon as it starts, and its shot returns a 40×30 green JPEG synchronously. Each test opens the
 * screen through openCamera, which supplies a surface texture and waits for the preview. The test
 * then acts through clicks, keys or touches and checks views, camera parameters, saved files or
 * returned results. PhoneCamera and ClickThrottle keep static state that persists from test to
 * test, so setUp resets it and registers the back camera again. waitFor pairs real sleeps with
 * main-looper idling, so work done on other threads can post back and be observed.
 */
package com.fennomex.camera.lite.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.gallery.view.ImageDetailActivity;
import com.fennomex.camera.lite.model.filter.FilterItem;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.store.StorePaths;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Native graphics mode lets bitmaps be compressed, decoded and drawn for real, and the qualifiers
 * fix the screen size and density every test runs at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.PhoneCamera.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    /** A phone's camera: frames come once the preview runs, and a shot gives a JPEG. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * The Camera whose preview started most recently; tests clear it to null so they can
         * detect the next start.
         */
        static Camera last;
        /**
         * When true, the next takePicture throws instead of delivering a JPEG, as a camera
         * refusing a shot would.
         */
        static boolean busy;
        @RealObject
        Camera camera;

        @Implementation
        protected void startPreview() {
            // The parent shadow still records the preview state, which the isPreviewing checks
            // read back.
            super.startPreview();
            last = camera;
            // One empty frame reaches whatever preview callback the screen registered, so code
            // that waits for a first frame can proceed without a sensor.
            invokePreviewCallback(new byte[0]);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The throw comes before the shutter callback, so a refused shot reaches none of the
            // screen's callbacks.
            if (busy) throw new RuntimeException("takePicture failed");
            if (shutter != null) shutter.onShutter();
            // 40 wide by 30 high is a 4:3 landscape frame; the screen's turn for the back camera's
            // 90° mounting makes the saved photo 30×40.
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GREEN);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The JPEG reaches the caller before takePicture returns, and the raw callback is
            // never called.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** A phone that has a memory card in it when the app starts. */
    public static class CardAtStart extends CameraApp {
        /**
         * The card volume's folder, under the app cache, kept static so a test can check that a
         * shot was saved there.
         */
        static File card;

        @Override
        public void onCreate() {
            // Both volumes are registered as mounted and the card is marked removable before
            // CameraApp.onCreate runs, so the app starts with both already present.
            card = new File(getCacheDir(), "card");
            card.mkdirs();
            File phone = Environment.getExternalStorageDirectory();
            StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
            for (File volume : new File[] {phone, card}) {
                shadowOf(storage).addStorageVolume(new StorageVolumeBuilder(volume.getName(), volume, "",
                        UserHandle.SYSTEM, Environment.MEDIA_MOUNTED).build());
            }
            ShadowEnvironment.setExternalStorageRemovable(card, true);
            super.onCreate();
        }
    }

    @Before
    public void setUp() {
        addBackCamera();
        // Clears any click debounce left over from a previous test.
        ClickThrottle.reset();
        // addBackCamera already clears PhoneCamera.last; busy is reset here so a test that set it
        // cannot make the next test's shots fail.
        PhoneCamera.busy = false;
    }

    /** The phone's back camera, as the camera screens find it. */
    static void addBackCamera() {
        // Cleared so that a wait on last only succeeds once this test's own preview has started.
        PhoneCamera.last = null;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back sensor mounted at 90°, which is why saved shots come out 30 wide and 40 high.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // a phone's camera also reports its lens
        Camera probe = Camera.open(0);
        Camera.Parameters lens = probe.getParameters();
        lens.set("focal-length", "4.0");
        lens.set("picture-size-values", "1280x720,800x600");
        lens.set("preview-size-values", "1280x720,640x480");
        // Both size lists offer 1280×720, the 16:9 size that the crop test expects after the ratio
        // switch.
        probe.setParameters(lens);
        // Releasing the probe leaves camera 0 free for the screen to open.
        probe.release();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; each round sleeps in real time so worker
        // threads advance, then runs the tasks posted to the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check makes a condition that never held fail the test instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    /** The next screen that the activity starts, waited for. */
    public static Intent next(Activity activity) throws InterruptedException {
        // peek leaves the intent queued, and the following get removes it, so successive calls
        // return successive started screens.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The camera screen as Home's camera button opens it, its preview running. */
    private static MainActivity openCamera(Intent intent) throws InterruptedException {
        // setup takes the activity through creation to a resumed, visible state before the texture
        // is handed over.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the GL thread hands over its texture once the surface exists
        activity.cameraView1.setSurfaceTexture(new SurfaceTexture(0));
        // The preview only starts after the texture arrives, so this wait covers the camera
        // opening and startPreview.
        waitFor(activity::isPreviewing);
        return activity;
    }

    private static Intent fromHome() {
        return new Intent().putExtra("isFromHome", true);
    }

    /** Runs the main looper after a ButterKnife-bound click, whose debounce a posted task ends. */
    private static void click(View view) {
        // Resetting first means that a second click in the same test is not dropped as a repeat.
        ClickThrottle.reset();
        view.performClick();
        // Idling runs the tasks that the click posted, including the one that ends the debounce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraOpensWithPreviewMenuAndFilterPanelAndTakesAPoster() throws Exception {
        MainActivity activity = openCamera(fromHome());
        // A freshly opened screen has its preview shown and running, the Home button present, no
        // poster strip and an empty poster.
        assertTrue(activity.cameraView1.isShown());
        assertTrue(shadowOf(PhoneCamera.last).isPreviewing());
        assertTrue(activity.menuControlView.homeButton.isShown());
        assertEquals(View.GONE, activity.posterListView.getVisibility());
        assertTrue(activity.getPoster().isEmptyPoster());

        // The filter button opens the filter panel with the random button beside it.
        click(activity.filterListButton);
        assertEquals(View.VISIBLE, activity.filterController.getViewVisibility());
        assertEquals(View.VISIBLE, activity.filterRandomButton.getVisibility());

        // The menu's poster button swaps the filter panel for the poster strip.
        activity.menuControlView.posterListButton.performClick();
        // Idled by hand so that anything the menu click posted has run before the visibilities are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.filterController.getViewVisibility());
        assertEquals(View.VISIBLE, activity.posterListView.getVisibility());

        // Reset before the poster tap so it is not taken for a repeat of the earlier click.
        ClickThrottle.reset();
        activity.posterListView.findViewById(R.id.poster_love).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOVE", activity.getPoster().name);
        // A poster fixes the crop, so the crop button goes.
        assertEquals(View.GONE, activity.menuControlView.aspect_ratio_button_container.getVisibility());
    }

    @Test
    public void theShutterSavesAPhotoThatShowsAsTheThumbnailAndOpensTheViewer() throws Exception {
        MainActivity activity = openCamera(fromHome());
        click(activity.takePictureButton);
        // Waits for both the saved path and the thumbnail's drawable before reading the file.
        waitFor(() -> activity.recentImagePath != null && activity.recentImageView.getDrawable() != null);

        File photo = new File(activity.recentImagePath);
        // The message shows the actual folder if the check fails.
        assertTrue(photo.getParent(), photo.getParent().endsWith("DCIM/Camera"));
        // the back camera's sensor lies sideways: the 4:3 shot is turned upright
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(View.VISIBLE, activity.recentImageView.getVisibility());

        click(activity.recentImageView);
        // Read straight after the click without waiting, so the viewer has to be started within
        // the click's looper run.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("isFromDCIM", false));
    }

    private static int photosTaken() {
        // Counts the files in external storage's DCIM/Camera; list gives null while the folder
        // does not exist, which counts as no photos.
        String[] photos = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        return photos == null ? 0 : photos.length;
    }

    @Test
    public void aVolumeKeyTakesAPhoto() throws Exception {
        MainActivity activity = openCamera(fromHome());
        ClickThrottle.reset();
        // True means the screen consumed the key; the volume key goes through dispatchKeyEvent
        // rather than a view click.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        waitFor(() -> activity.recentImageView.getDrawable() != null);
        assertEquals(1, photosTaken());
    }

    @Test
    public void aShotTheCameraRefusesLeavesTheShutterWorking() throws Exception {
        MainActivity activity = openCamera(fromHome());
        // Makes the first takePicture throw.
        PhoneCamera.busy = true;
        click(activity.takePictureButton);
        PhoneCamera.busy = false;
        ClickThrottle.reset();
        click(activity.takePictureButton);
        waitFor(() -> activity.recentImageView.getDrawable() != null);
        // Exactly one file after the second press shows that the refused shot wrote nothing and
        // the shutter still accepted the next press.
        assertEquals(1, photosTaken());
    }

    @Test
    public void theTimerCountsDownBeforeTheShot() throws Exception {
        MainActivity activity = openCamera(fromHome());
        // the menu's timer: off, 3 s, 10 s
        activity.menuControlView.timerToggleButton.performClick();
        click(activity.takePictureButton);
        // The count shows 3 at its start and hides the menu while it runs.
        assertTrue(activity.countDownView.isCounting());
        assertEquals("3", activity.countDownView.getText().toString());
        assertEquals(View.INVISIBLE, activity.menuControlView.getVisibility());

        // After 2 s of the 3 s count no photo exists yet; a further 1.1 s brings the total to 3.1
        // s, past the end of the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, photosTaken());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(activity.countDownView.isCounting());
        assertEquals(View.VISIBLE, activity.menuControlView.getVisibility());
        // The shot then completes as an immediate one would.
        waitFor(() -> activity.recentImageView.getDrawable() != null);
        assertEquals(1, photosTaken());
    }

    @Test
    public void aFilterFromThePanelGoesToThePreviewAndTheRandomButtonPicksOne() throws Exception {
        MainActivity activity = openCamera(fromHome());
        click(activity.filterListButton);
        // The filter at list index 2 is expected to be the one behind the third child of
        // filter_items.
        Filter chosen = activity.filterController.getFilterList().get(2).filter;
        ((ViewGroup) ((View) activity.filterController).findViewById(R.id.filter_items)).getChildAt(2).performClick();
        // Choosing a filter also takes the preview out of default mode and selects the menu's more
        // button.
        assertEquals(chosen, activity.getFilter());
        assertFalse(activity.cameraView1.isDefaultMode());
        assertTrue(activity.menuControlView.moreButton.isSelected());

        // The random button may land on the current filter, so it is pressed up to 20 times until
        // the reference changes; 20 misses in a row fail the next assertion.
        for (int i = 0; i < 20 && activity.getFilter() == chosen; i++) {
            click(activity.filterRandomButton);
        }
        assertNotEquals(chosen, activity.getFilter());
    }

    @Test
    public void anInstalledPackWhoseFilterJsonIsEmptyIsListedUnderItsId() throws Exception {
        // as an interrupted download leaves it
        File pack = new File(StorePaths.getRootPath(RuntimeEnvironment.getApplication()), "filter/202");
        // Both calls must return true, so the folder must not exist beforehand; the JSON file is
        // left at zero bytes.
        assertTrue(pack.mkdirs() && new File(pack, "filter.json").createNewFile());
        MainActivity activity = openCamera(fromHome());
        click(activity.filterListButton);
        List<FilterItem> filters = activity.filterController.getFilterList();
        // The broken pack is still listed, last, under its folder name.
        assertEquals("202", filters.get(filters.size() - 1).filter.name);
    }

    @Test
    public void theMenuSwitchesCameraFlashAndCrop() throws Exception {
        // A front camera at index 1, mounted at 270°, gives the screen a second camera, so the
        // switch button shows.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        MainActivity activity = openCamera(fromHome());
        assertEquals(View.VISIBLE, activity.menuControlView.switchCamera.getVisibility());

        activity.menuControlView.moreButton.performClick();
        // Flash reads auto before the toggle and off after one press, taken from the current
        // camera's parameters.
        assertEquals("auto", PhoneCamera.last.getParameters().getFlashMode());
        activity.menuControlView.flashToggleButton.performClick();
        assertEquals("off", PhoneCamera.last.getParameters().getFlashMode());

        // 4:3 goes to 16:9: the preview restarts at the new ratio
        activity.menuControlView.aspectRatioToggleViewGroup.performClick();
        // The wait covers the preview stopping and starting again at the new size.
        waitFor(activity::isPreviewing);
        Camera.Parameters wide = PhoneCamera.last.getParameters();
        // 1280×720 is the 16:9 entry of both size lists set in addBackCamera.
        assertEquals(1280, wide.getPreviewSize().width);
        assertEquals(720, wide.getPreviewSize().height);
        assertEquals(1280, wide.getPictureSize().width);

        // Cleared so that the wait below only passes once the other camera's preview has started.
        PhoneCamera.last = null;
        activity.menuControlView.switchCamera.performClick();
        // Advances main-looper time by 400 ms before polling, so any delayed task the switch posts
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> PhoneCamera.last != null && activity.isPreviewing());
        // The active-camera flag together with the last opened id of 1 shows that the front camera
        // is now in use.
        assertTrue(activity.getActiveCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void aTapOnThePreviewShowsTheBrightnessBar() throws Exception {
        MainActivity activity = openCamera(fromHome());
        View preview = activity.cameraView1;
        int x = preview.getWidth() / 2;
        int y = preview.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same centre point, 50 ms apart, make a tap rather than a drag.
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.seekBarBrightness.getVisibility());
        // The tap also asks the camera to focus.
        assertTrue(shadowOf(PhoneCamera.last).hasRequestedAutoFocus());

        SeekBar bar = activity.seekBarBrightness;
        // Pressing at 80% and moving to 90% of the bar's width must set progress above 50, and the
        // label must show the same number.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.8f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.9f, bar.getHeight() / 2f, 0));
        assertTrue(bar.getProgress() > 50);
        assertEquals(String.valueOf(bar.getProgress()), activity.text_seekbar.getText().toString());
        // the preview's brightness is on, so a shot now goes through the renderer
        assertTrue(activity.cameraView1.glRenderer.isAnyFilterApplied());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * 0.9f, bar.getHeight() / 2f, 0));
        // After release, 3 s of looper time hide the bar again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.seekBarBrightness.getVisibility());
    }

    @Test
    public void aCameraThatCantOpenShowsTheErrorWhoseConfirmClosesTheScreen() throws Exception {
        // Disabling the camera through an active device admin makes opening it fail.
        DevicePolicyManager policy = (DevicePolicyManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName("admin", "Admin");
        shadowOf(policy).setActiveAdmin(admin);
        policy.setCameraDisabled(admin, true);

        // Built directly rather than through openCamera, because no preview will ever start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, fromHome()).setup().get();
        activity.cameraView1.setSurfaceTexture(new SurfaceTexture(0));
        // The error is the latest dialog shown; its positive button must finish the screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImageCaptureRequestGetsThePhotoAtItsUriOrInItsResult() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // EXTRA_OUTPUT names a file in the app cache to receive the shot.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        // another app's request comes to the camera screen
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(capture, 0).activityInfo.name);
        MainActivity activity = openCamera(capture);
        // A capture request hides the Home button.
        assertEquals(View.INVISIBLE, activity.menuControlView.homeButton.getVisibility());

        click(activity.takePictureButton);
        // After the shot the screen finishes itself with RESULT_OK.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Height 40 shows that the file holds the turned shot, and nothing lands in DCIM/Camera.
        assertEquals(40, BitmapFactory.decodeFile(target.getPath()).getHeight());
        assertEquals(0, photosTaken());

        // without EXTRA_OUTPUT a small copy comes back in "data"
        MainActivity plain = openCamera(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(plain.takePictureButton);
        waitFor(plain::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(plain).getResultCode());
        // The returned bitmap also has the turned frame's height of 40.
        assertEquals(40, ((Bitmap) shadowOf(plain).getResultIntent().getParcelableExtra("data")).getHeight());
    }

    @Test
    public void theBeautyButtonKeepsItsEffectInTheShotAndForTheCamera() throws Exception {
        MainActivity activity = openCamera(fromHome());
        assertTrue(activity.cameraView1.isDefaultMode());
        activity.menuControlView.beautyToggleButton.performClick();
        // the softened preview can only be saved from the renderer's frame
        assertFalse(activity.cameraView1.isDefaultMode());
        // Finishing and opening a new screen checks that the beauty state, 1 after one press,
        // carries over and again keeps the preview out of default mode.
        activity.finish();

        MainActivity again = openCamera(fromHome());
        assertEquals(1, again.menuControlView.beautyToggleButton.getState());
        assertFalse(again.cameraView1.isDefaultMode());
    }

    @Test
    @Config(application = CardAtStart.class)
    public void withACardAtStartTheSettingsOfferItAndTheShotGoesThere() throws Exception {
        // The camera settings screen is built from the intent that the settings click started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.camera_setting));
        CameraSettingActivity cameraSettings = Robolectric.buildActivity(CameraSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // With the card volume present, the SD card option is shown.
        assertEquals(View.VISIBLE, cameraSettings.findViewById(R.id.save_sd_card_container).getVisibility());
        ((CompoundButton) cameraSettings.findViewById(R.id.save_sd_card_switch)).setChecked(true);

        // The checked switch is expected to persist, so the camera screen opened next saves to the
        // card.
        MainActivity activity = openCamera(fromHome());
        click(activity.takePictureButton);
        waitFor(() -> activity.recentImagePath != null);
        assertTrue(activity.recentImagePath.startsWith(CardAtStart.card.getPath()));
    }

    @Test
    public void withTheSdCardChosenButGoneTheShutterAsksForAnotherPlace() throws Exception {
        // The preference asks for the card, but the default application registers no card volume.
        AppPreferences.getInstance().setSaveToSdCard(true);
        MainActivity activity = openCamera(fromHome());
        click(activity.takePictureButton);
        // The shutter shows a confirm dialog tagged dialogSaveLocation instead of shooting, and
        // its positive button opens Settings.
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("dialogSaveLocation");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, photosTaken());
    }

    @Test
    public void withTheSdCardGoneATimerlessShutterStartsNoCountdown() throws Exception {
        AppPreferences.getInstance().setSaveToSdCard(true);
        MainActivity activity = openCamera(fromHome());
        click(activity.takePictureButton);
        // Without a timer no count starts, and 2 s later there is still no photo, so the shutter
        // stops at the missing card.
        assertFalse(activity.countDownView.isCounting());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, photosTaken());
    }
}
