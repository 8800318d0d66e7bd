/*
 * Robolectric tests for the text page, run with native graphics so that drawing and getPixel give
 * real pixels. Each test shows a TextEditManager through PageHost, taps the default sticker to
 * open the input dialog and types into it. One test confirms the dialog and the page, then looks
 * for dark text pixels on the returned bitmap. The other cancels the dialog and checks that the
 * sticker still has its default text.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.text.TextEditManager;
import com.fennomex.camera.lite.sticker.StickerView;
import com.fennomex.camera.lite.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditManagerTest {
    @Test
    public void typedTextIsDrawnOnThePhoto() throws Exception {
        PageHost host = new PageHost();
        Bitmap photo = PageHost.photo();
        host.show(new TextEditManager(), photo);
        Dialog dialog = typeOnTheSticker(host, "HELLO WORLD");
        // Draining the looper after confirming the dialog lets any update it posted run before the
        // page's OK renders the result.
        dialog.findViewById(R.id.graffiti_text_enter_btn).performClick();
        ShadowLooper.idleMainLooper();
        // OK makes the page hand its bitmap to PageHost.onEditBitmapReady, which fills
        // host.result.
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        // Counts pixels in rows 100 to 199, across the full width, whose red and blue are both
        // below 60. The photo is pure red (red 255) or pure blue (blue 255), so no original pixel
        // qualifies, and each counted pixel must come from the drawn text.
        int dark = 0;
        for (int i = 0; i < 400; i++) {
            for (int j = 100; j < 200; j++) {
                int p = result.getPixel(i, j);
                if (Color.red(p) < 60 && Color.blue(p) < 60) {
                    dark++;
                }
            }
        }
        // Needs more than 20 such pixels, so a page that draws no text fails.
        assertTrue("text pixels: " + dark, dark > 20);
        // the decoded photo itself stays as it was
        assertEquals(Color.RED, photo.getPixel(150, 150));
    }

    @Test
    public void cancelKeepsTheStickersText() throws Exception {
        PageHost host = new PageHost();
        host.show(new TextEditManager(), PageHost.photo());
        Dialog dialog = typeOnTheSticker(host, "HELLO WORLD");
        dialog.findViewById(R.id.graffiti_text_cancel_btn).performClick();
        ShadowLooper.idleMainLooper();

        // text_preview is the StickerView that holds the page's stickers; index 0 is the default
        // text sticker tapped earlier.
        StickerView stickers = host.container.findViewById(R.id.text_preview);
        assertEquals(stickers.getContext().getString(R.string.edit_text_default),
                ((TextSticker) stickers.getStickerList().get(0)).text);
    }

    /** A tap on the default sticker in the middle opens the input dialog; text is typed into it. */
    private static Dialog typeOnTheSticker(PageHost host, String text) {
        // Lets 200 ms of scheduled main-looper work run, so the page lays out the sticker view and
        // places its default sticker before the tap.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        View stickers = host.container.findViewById(R.id.text_preview);
        long t = SystemClock.uptimeMillis();
        // The centre of the view, where the test expects the default sticker to sit.
        float x = stickers.getWidth() / 2f;
        float y = stickers.getHeight() / 2f;
        // Down and up at the same point, 10 ms apart and sharing the down time t, form a tap
        // rather than a drag.
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The tap is expected to show the input dialog, so the latest dialog shown is taken to be
        // that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.graffiti_selectable_edit)).setText(text);
        return dialog;
    }
}
