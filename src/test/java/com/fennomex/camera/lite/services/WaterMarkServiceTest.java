/*
 * Checks that WaterMarkService turns a source image into the output file at filePath and enters
 * that file in the media store. The source is a blank 80 by 60 PNG written with javax.imageio. The
 * extras ask for a 40 by 30 result with the watermark and HDR processing on. onHandleIntent runs
 * on its own thread while the test keeps idling the main looper.
 */
package com.fennomex.camera.lite.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkServiceTest {

    @Test
    public void photoIsWatermarkedAndEnteredUnderItsFilePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File source = new File(context.getCacheDir(), "taken.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", source);
        // The output goes into a subfolder of the app's external files directory, which is created
        // first so the service can write into it.
        File result = new File(context.getExternalFilesDir(null), "CameraLite/IMG_1.jpg");
        result.getParentFile().mkdirs();
        final Intent intent = new Intent(context, WaterMarkService.class)
                .putExtra("filePath", result.getPath())
                .putExtra("fileUri", Uri.fromFile(source).toString())
                .putExtra("width", 40).putExtra("height", 30)
                .putExtra("water_mark", true).putExtra("hdr_process", true);
        final WaterMarkService service = Robolectric.buildService(WaterMarkService.class, intent).create().get();

        // an IntentService handles intents on its worker thread; Glide delivers on the main one
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // At most 500 rounds with a 10 ms sleep each, about five seconds plus idle time, before
        // the assertions run regardless.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // A non-empty file shows that the encoded result was written.
        assertTrue(result.length() > 0);
        // The first insert into the content resolver records the output's absolute path in the
        // DATA column.
        assertEquals(result.getAbsolutePath(), shadowOf(context.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }
}
