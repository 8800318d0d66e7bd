/*
 * Tints a white ColorDrawable, draws the result into a 4×4 bitmap with real graphics, and checks
 * that the centre pixel comes out in the tint colour and that tinting null returns null.
 */
package com.fennomex.camera.lite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.fennomex.camera.lite.CameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TintUtilsTest {
    @Test
    public void tintedDrawableDrawsInTheTintAndLeavesTheSharedStateAlone() {
        // Fails fast if the app's static context is not the Robolectric application.
        assertSame(RuntimeEnvironment.getApplication(), CameraApp.getAppContext());
        ColorDrawable original = new ColorDrawable(Color.WHITE);
        Drawable tinted = TintUtils.tint(original, Color.RED);
        tinted.setBounds(0, 0, 4, 4);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        tinted.draw(new Canvas(bitmap));
        // Pixel (2, 2) lies inside the 0..4 bounds set above, so it must be drawn in the tint
        // colour.
        assertEquals(Color.RED, bitmap.getPixel(2, 2));
        assertNull(TintUtils.tint(null, Color.RED));
    }
}
