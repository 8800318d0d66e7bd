/*
 * Checks that the camera proxy returned by DensityUtils.openCamera, opened on a shadow back-facing
 * camera, stores preview and picture sizes and switches flash modes. It also checks that
 * takePicture runs its callbacks on a thread named "Camera Manager Thread". For the flash step it
 * stores FlashMode 3 in AppPreferences and applies mode 0, then expects off at once and, after the
 * clock moves 400 ms, auto when read from another thread.
 */
package com.fennomex.camera.lite.model.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.fennomex.camera.lite.model.Size;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.DensityUtils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CameraManager2Test {
    @Test
    public void drivesTheDeviceOnItsOwnThread() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so opening id 0 finds a device.
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraManager2.CameraProxy proxy = DensityUtils.openCamera(activity, 0);

        proxy.setPreviewSize(new Size(320, 240));
        proxy.setPictureSize(new Size(800, 600));
        Camera.Parameters parameters = proxy.getParameters();
        // Reading the parameters back shows that the sizes reached the camera: 320 wide for
        // preview and 800 wide for the picture.
        assertEquals(320, parameters.getPreviewSize().width);
        assertEquals(800, parameters.getPictureSize().width);

        // Flash mode 2 is expected to become FLASH_MODE_ON.
        proxy.applyFlashMode(parameters, 2);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, proxy.getParameters().getFlashMode());

        // Leaving the torch: off at once, then the requested mode from the manager thread itself,
        // which must not wait for its own queue.
        AppPreferences.getInstance().sharedPreferences.edit().putInt("FlashMode", 3).commit();
        final CameraManager2.CameraProxy p = proxy;
        proxy.applyFlashMode(proxy.getParameters(), 0);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, proxy.getParameters().getFlashMode());
        // Moves the shadow clock 400 ms, so delayed work queued by the flash change comes due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        // Reads the flash mode from a separate thread with a five-second limit, so a stall shows
        // up as a timeout and not as a hung test.
        FutureTask<String> probe = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return p.getParameters().getFlashMode();
            }
        });
        new Thread(probe).start();
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, probe.get(5, TimeUnit.SECONDS));

        // The array captures the thread that ran onShutter, and the latch is released once the
        // picture callback runs.
        final Thread[] shutterThread = new Thread[1];
        final CountDownLatch taken = new CountDownLatch(1);
        proxy.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutterThread[0] = Thread.currentThread();
            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                taken.countDown();
            }
        });
        assertTrue(taken.await(5, TimeUnit.SECONDS));
        assertEquals("Camera Manager Thread", shutterThread[0].getName());
        assertNotSame(Thread.currentThread(), shutterThread[0]);
        // Releases the camera once the checks are done.
        proxy.release();
    }
}
