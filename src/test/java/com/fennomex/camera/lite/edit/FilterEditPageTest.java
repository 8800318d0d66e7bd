/*
 * Checks the filter page on the test photo. pick taps an entry in filter_items and waits for the
 * preview to swap bitmaps. After Mono is chosen, the result turns red and blue into their greys
 * and the statistics hold the entry's id. Going back to the first entry and pressing OK gives no
 * result and counts one cancel.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.filter.FilterEditPage;
import com.fennomex.camera.lite.widget.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEditPageTest {

    /** Taps the strip's entry and waits for the page's background render to reach the preview. */
    private static void pick(PageHost host, int index) throws InterruptedException {
        PhotoView preview = host.container.findViewById(R.id.filter_preview);
        // Kept by reference: the loop ends when the preview holds a different bitmap object, or
        // after 500 waits of 10 ms.
        Bitmap shown = preview.getPhoto();
        ((ViewGroup) host.container.findViewById(R.id.filter_items)).getChildAt(index).performClick();
        for (int i = 0; i < 500 && preview.getPhoto() == shown; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theChosenFilterIsAppliedToThePhoto() throws Exception {
        PageHost host = new PageHost();
        FilterEditPage page = new FilterEditPage();
        host.show(page, PageHost.photo());
        // the third entry, Mono, turns each colour to its grey
        pick(host, 2);
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        int red = result.getPixel(100, 150);
        int blue = result.getPixel(300, 150);
        // Pure red becomes grey 54 in each channel and pure blue becomes grey 18, each within 1.
        assertEquals(54, Color.red(red), 1);
        assertEquals(54, Color.blue(red), 1);
        assertEquals(18, Color.green(blue), 1);
        // filter_id_l is 2, the index of the chosen entry.
        assertEquals(2, page.putStatistics(new Bundle()).getInt("filter_id_l"));
    }

    @Test
    public void goingBackToTheOriginalRevertsTheEdit() throws Exception {
        PageHost host = new PageHost();
        host.show(new FilterEditPage(), PageHost.photo());
        pick(host, 2);
        // Returning to index 0, the original, makes OK report a cancel and pass no bitmap.
        pick(host, 0);
        host.container.findViewById(R.id.edit_control_ok).performClick();

        assertNull(host.result);
        assertEquals(1, host.cancels);
    }
}
