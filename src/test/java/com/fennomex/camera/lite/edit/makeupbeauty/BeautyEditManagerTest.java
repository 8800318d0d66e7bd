/*
 * Robolectric tests for the beauty and body pages, with the test class itself as the page's
 * EditItemListener. showPage builds a fresh activity and container around one BeautyEditManager
 * and opens it on the red/blue photo. pickTool clicks a tool in rvBeauty, and stroke touches the
 * tool's photo and confirms both the tool and the page, which hands the edited bitmap to
 * onEditBitmapReady. changedAroundTheEdge then counts altered pixels next to the colour edge. The
 * last test instead expects the makeup tool to start the landmark editor when no face is found.
 */
package com.fennomex.camera.lite.edit.makeupbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.MainActivityTest;
import com.fennomex.camera.lite.activites.MakeupDecoderActivity;
import com.fennomex.camera.lite.edit.PageHost;
import com.fennomex.camera.lite.edit.base.EditItemListener;
import com.fennomex.camera.lite.edit.main.EditViewContainer;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyEditManagerTest implements EditItemListener {
    private AppCompatActivity activity;
    private EditViewContainer container;
    private Bitmap photo;
    private Bitmap result;

    /** Shows the beauty (6) or body (13) page on the photo. */
    private void showPage(int type) throws Exception {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        container = new EditViewContainer(activity, null);
        activity.setContentView(container);
        BeautyEditManager page = new BeautyEditManager(type);
        page.setListener(this);
        container.setEditViewList(Collections.singletonList(page));
        photo = PageHost.photo();
        // The page type is also the menu id the container opens the page by.
        container.showEditView(type, photo);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leavePage() {
        // Closes the page after each test, so the next test starts from a new container.
        container.hideEditView();
    }

    private void pickTool(int position) {
        RecyclerView list = container.findViewById(R.id.rvBeauty);
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Touches the tool's photo from (fromX, y) to (toX, y), view offsets from its centre, then OK on tool and page. */
    private void stroke(float fromX, float toX) {
        View photoView = container.findViewById(R.id.imgBeautyPhoto);
        float x = photoView.getWidth() / 2f;
        float y = photoView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events are on the centre row, 10 ms apart; equal offsets make a tap and different
        // ones make a drag.
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x + fromX, y, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x + toX, y, 0));
        container.findViewById(R.id.edit_control_ok).performClick();
        container.findViewById(R.id.imgOk).performClick();
        // lets ButterKnife's click debouncing (shared by all views) take clicks again
        ShadowLooper.idleMainLooper();
    }

    /** How many pixels of the middle row around the red/blue edge differ from the photo. */
    private int changedAroundTheEdge() {
        assertNotNull(result);
        // The result must be full width, so its pixel coordinates line up with the photo's.
        assertEquals(photo.getWidth(), result.getWidth());
        int changed = 0;
        // Checks x = 150 to 249 on row 150, the middle row of the 400x300 photo, across the
        // red/blue edge at x = 200; the count runs from 0 to 100.
        for (int i = 150; i < 250; i++) {
            if (result.getPixel(i, 150) != photo.getPixel(i, 150)) {
                changed++;
            }
        }
        return changed;
    }

    @Test
    public void bigEyesEnlargesWhereTappedAndThePageHandsOverTheResult() throws Exception {
        showPage(6);
        pickTool(1);
        // a little left of the red/blue edge
        stroke(-15, -15);
        assertTrue(changedAroundTheEdge() > 0);
    }

    @Test
    public void slimBodyPushesThePhotoAlongTheDrag() throws Exception {
        showPage(13);
        pickTool(0);
        // An 80-pixel drag to the right, starting 10 pixels left of the view's centre.
        stroke(-10, 70);
        assertTrue(changedAroundTheEdge() > 0);
        // the red half was pushed right, over the edge
        assertEquals(Color.RED, result.getPixel(201, 150));
    }

    @Test
    public void makeupWithNoFaceFoundOpensTheLandmarkEditor() throws Exception {
        showPage(6);
        pickTool(0);
        // Picking tool 0 alone, with no stroke and no OK, is expected to start
        // MakeupDecoderActivity.
        Intent started = MainActivityTest.next(activity);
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
        // Kept for changedAroundTheEdge; the other callbacks have nothing to record in these
        // tests.
        result = bitmap;
    }

    @Override
    public void onItemSelected(int menuItem) {
    }

    @Override
    public void onEditReset() {
    }
}
