/*
 * Checks that CheckRequestService, given a file path while external storage is mounted, hands that
 * path to the media scanner. The intent runs directly through onHandleIntent on the test thread,
 * and the main looper is then idled so posted work completes.
 */
package com.fennomex.camera.lite.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CheckRequestServiceTest {

    @Test
    public void readyStorageScansTheScreenshot() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckRequestService.class)
                .putExtra("filePath", "/sdcard/Pictures/shot.png");
        // create() runs only onCreate, so the test calls onHandleIntent itself.
        CheckRequestService service = Robolectric.buildService(CheckRequestService.class, intent).create().get();

        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // The scanner received exactly this one path.
        assertEquals(Collections.singleton("/sdcard/Pictures/shot.png"), ShadowMediaScannerConnection.getSavedPaths());
    }
}
