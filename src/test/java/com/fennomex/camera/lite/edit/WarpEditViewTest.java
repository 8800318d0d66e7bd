package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.warp.WarpEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarpEditViewTest {
    @Test
    public void aDragDeformsThePhotoAndUndoBringsItBack() throws Exception {
        PageHost host = new PageHost();
        host.activity.setContentView(R.layout.activity_warp);
        WarpEditView warpView = host.activity.findViewById(R.id.warpView);
        warpView.setBitmap(PageHost.photo());
        ShadowLooper.idleMainLooper();
        int before = warpView.getResultBitmap().getPixel(215, 150);

        // drag the red half's edge to the right, across the middle of the view
        float y = warpView.getHeight() / 2f;
        float x = warpView.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 20, y, 0));
        Bitmap warped = warpView.getResultBitmap();
        assertEquals(400, warped.getWidth());
        assertNotEquals(before, warped.getPixel(215, 150));

        host.activity.findViewById(R.id.warp_undo).performClick();
        assertEquals(before, warpView.getResultBitmap().getPixel(215, 150));
    }
}
