/*
 * Applies the mirror page's first style to the test photo and checks that OK gives a square bitmap
 * as wide as the screen, red on both sides of the centre.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.mirror.MirrorEditPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEditPageTest {
    @Test
    public void theChosenStyleIsBakedIntoASquareResult() throws Exception {
        PageHost host = new PageHost();
        MirrorEditPage page = new MirrorEditPage();
        host.show(page, PageHost.photo());
        // the first style keeps the left (red) half and reflects it onto the right
        ((ViewGroup) host.container.findViewById(R.id.mirror_style_list)).getChildAt(0).performClick();
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        // The result is sized by the display width, not by the 400 by 300 photo.
        int width = host.activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, result.getWidth());
        assertEquals(width, result.getHeight());
        assertEquals(Color.RED, result.getPixel(width / 4, width / 2));
        // A quarter of the way in from each side falls in a different half, so red at both points
        // shows the left half reflected onto the right.
        assertEquals(Color.RED, result.getPixel(width * 3 / 4, width / 2));
    }
}
