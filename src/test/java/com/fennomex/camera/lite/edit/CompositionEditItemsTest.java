package com.fennomex.camera.lite.edit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.pip.PipEditItem;
import com.fennomex.camera.lite.edit.warp.DistortionEditItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The PIP, blend, poster and distortion pages, each applied to a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompositionEditItemsTest {
    @Test
    public void pipSetsThePhotoIntoTheChosenFrame() throws Exception {
        PageHost host = new PageHost();
        host.show(new PipEditItem(), PageHost.photo());
        // the second frame is the square one: a white border round the photo's square
        ViewGroup frames = (ViewGroup) ((ViewGroup) host.container.findViewById(R.id.pip_edit_list)).getChildAt(0);
        frames.getChildAt(1).performClick();
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        int width = host.activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, result.getWidth());
        assertEquals(width, result.getHeight());
        assertEquals(Color.WHITE, result.getPixel(width * 56 / 300, width * 56 / 300));
        assertEquals(Color.RED, result.getPixel(width * 2 / 5, width / 2));
        assertEquals(Color.BLUE, result.getPixel(width * 3 / 5, width / 2));
    }

    @Test
    public void distortionPushesThePhotoAlongADrag() throws Exception {
        PageHost host = new PageHost();
        host.show(new DistortionEditItem(), PageHost.photo());
        // drag the red half's edge (the middle of the view) to the right
        View warpView = host.container.findViewById(R.id.warpView);
        float x = warpView.getWidth() / 2f;
        float y = warpView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        warpView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 20, y, 0));
        host.container.findViewById(R.id.edit_control_ok).performClick();

        Bitmap result = host.result;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        assertEquals(Color.RED, result.getPixel(215, 150));
        assertEquals(Color.BLUE, result.getPixel(215, 10));
    }
}
