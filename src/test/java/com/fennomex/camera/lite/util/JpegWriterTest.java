/*
 * Checks that JpegWriter.writeBitmap encodes a bitmap into a stream with an EXIF orientation and
 * the given width and height, read back through ExifInterface.
 */
package com.fennomex.camera.lite.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JpegWriterTest {

    @Test
    public void writtenJpegCarriesTheOrientationAndSize() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // orientation index 1 is a quarter turn, EXIF value 6
        JpegWriter.writeBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), out, 1, 40, 30);

        // Reads the tags straight from the bytes in memory, so no file is needed.
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // 40 by 30 are the width and height passed in, stored as given despite the quarter turn.
        assertEquals(40, exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
        assertEquals(30, exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
    }
}
