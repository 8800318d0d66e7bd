package com.fennomex.camera.lite.edit.makeupbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.MakeupDecoderActivity;
import com.fennomex.camera.lite.edit.PageHost;
import com.fennomex.camera.lite.edit.base.EditItemListener;
import com.fennomex.camera.lite.edit.main.EditViewContainer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyEditManagerTest implements EditItemListener {
    private AppCompatActivity activity;
    private EditViewContainer container;
    private Bitmap photo;
    private Bitmap result;

    @Before
    public void showBeautyPage() throws Exception {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        container = new EditViewContainer(activity, null);
        activity.setContentView(container);
        BeautyEditManager page = new BeautyEditManager(6);
        page.setListener(this);
        container.setEditViewList(Collections.singletonList(page));
        photo = PageHost.photo();
        container.showEditView(6, photo);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leavePage() {
        container.hideEditView();
    }

    private void pickTool(int position) {
        RecyclerView list = container.findViewById(R.id.rvBeauty);
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bigEyesEnlargesWhereTappedAndThePageHandsOverTheResult() {
        pickTool(1);
        View photoView = container.findViewById(R.id.imgBeautyPhoto);
        // a little left of the red/blue edge in the middle of the photo
        float x = photoView.getWidth() / 2f - 15;
        float y = photoView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        container.findViewById(R.id.edit_control_ok).performClick();
        container.findViewById(R.id.imgOk).performClick();
        // lets ButterKnife's click debouncing (shared by all views) take clicks again
        ShadowLooper.idleMainLooper();

        assertNotNull(result);
        assertEquals(photo.getWidth(), result.getWidth());
        int changed = 0;
        for (int i = 150; i < 250; i++) {
            if (result.getPixel(i, 150) != photo.getPixel(i, 150)) {
                changed++;
            }
        }
        assertTrue(changed > 0);
    }

    @Test
    public void makeupWithNoFaceFoundOpensTheLandmarkEditor() throws Exception {
        pickTool(0);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MakeupDecoderActivity.class.getName(), started.getComponent().getClassName());
    }

    @Override
    public void onEditMenuClick(int menuId) {
    }

    @Override
    public void onEditCancel() {
    }

    @Override
    public void onEditBitmapReady(Bitmap bitmap) {
        result = bitmap;
    }

    @Override
    public void onItemSelected(int menuItem) {
    }

    @Override
    public void onEditReset() {
    }
}
