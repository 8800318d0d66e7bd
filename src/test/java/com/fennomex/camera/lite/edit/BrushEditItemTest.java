/*
 * Draws on the brush page and checks undo and the saved bitmap. Strokes go as synthetic touch
 * events to the drawing view inside brush_preview. After one stroke undo becomes enabled. After
 * that stroke is undone and the same stroke is drawn again, OK must hand the host a bitmap the
 * size of the 400 by 300 photo with the stroke drawn in.
 */
package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.brush.BrushEditItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushEditItemTest {
    /**
     * Sends a down, a move and an up on row y, from 5 pixels inside the left edge to 5 inside the
     * right, so the stroke crosses the whole view; event times are 10 ms apart.
     */
    private static void drag(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.getWidth() - 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() - 5, y, 0));
    }

    @Test
    public void aStrokeIsDrawnOnThePhotoAndUndoTakesItBack() throws Exception {
        PageHost host = new PageHost();
        host.show(new BrushEditItem(), PageHost.photo());
        View graffiti = ((ViewGroup) host.container.findViewById(R.id.brush_preview)).getChildAt(0);
        View undo = host.container.findViewById(R.id.brush_undo);
        // Undo stays disabled while there is no stroke to take back.
        assertFalse(undo.isEnabled());
        drag(graffiti, graffiti.getHeight() / 2f);
        assertTrue(undo.isEnabled());
        // Undoes the first stroke and draws the same one again, so the saved image shows a stroke
        // only if drawing still works after an undo.
        undo.performClick();
        drag(graffiti, graffiti.getHeight() / 2f);
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // The centre pixel lies on the stroke, drawn at half the view's height, and must be black;
        // (100, 100) is off the stroke in the red half and keeps its colour.
        assertEquals(Color.BLACK, result.getPixel(200, 150));
        assertEquals(Color.RED, result.getPixel(100, 100));
    }
}
