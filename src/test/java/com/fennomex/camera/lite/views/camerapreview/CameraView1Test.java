/*
 * Runs CameraView1 in a FragmentActivity host against Robolectric's camera shadow. A helper
 * reaches the opened Camera by reflection through CameraManager2's device adapter. startPreview
 * polls the main looper until that camera is previewing, then feeds it one frame. The tests check
 * that preview and picture sizes match the crop's 4:3 ratio, the display orientation, that a tap
 * requests autofocus, that a pinch raises the zoom, that a sideways swipe picks the next filter,
 * and that a camera disabled by device policy brings up the permission dialog.
 */
package com.fennomex.camera.lite.views.camerapreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;

import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.model.camera.CameraManager2;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.poster.PosterImage;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.views.FilterListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraView1Test {
    /**
     * Every ViewListener callback is a no-op except onEnterPreview, which records that preview
     * started; the poster and filter are the no-poster model and the original filter.
     */
    public static class Host extends FragmentActivity implements CameraView1.ViewListener {
        boolean inPreview;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme must come before super.onCreate for the AppCompat theme to apply to views
            // created afterwards.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override public void setFlashOn(boolean isFlashOn) { }
        @Override public void setPanelVisibility(int visibility) { }
        @Override public void rotateOverlay(int type) { }
        @Override public boolean isBusy() { return false; }
        @Override public void dismissOverlay() { }
        @Override public void onPhotoTaken() { }
        @Override public PosterModel getPoster() { return new PosterModel(PosterImage.POSTER_NONE); }
        @Override public Filter getFilter() { return FilterHelper.ORIGINAL; }
        @Override public void onEnterPreview() { inPreview = true; }
        @Override public void refreshPanel() { }
        @Override public void hideOptions() { }
        @Override public void showBlurPanel() { }
        @Override public void showFocusRing() { }
        @Override public void onPictureSaved(String path, int width, int height) { }
    }

    /**
     * Reads CameraManager2's private device field, then that adapter's private camera field. It
     * returns null while nothing is open, which lets the polling loop keep waiting. If either
     * field name changes, getDeclaredField throws NoSuchFieldException.
     */
    private static Camera openedCamera() throws Exception {
        Field device = CameraManager2.class.getDeclaredField("device");
        device.setAccessible(true);
        Object adapter = device.get(CameraManager2.getInstance());
        if (adapter == null) {
            return null;
        }
        Field camera = adapter.getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(adapter);
    }

    /** The view in its host, given the renderer's texture as the GL thread would. */
    private static CameraView1 startCamera(Host host, EditPageHost filters) {
        CameraView1 view = new CameraView1(host);
        host.setContentView(view);
        view.setActiveCropType(CropType.CROP_TYPE_4_3);
        view.initialize(host, host, filters, null);
        view.paused = false;
        view.resume();
        view.setSurfaceTexture(new SurfaceTexture(0));
        return view;
    }

    private static CameraView1 startPreview(Host host, EditPageHost filters) throws Exception {
        // Registers a back camera at index 0 with orientation 90, which the first test expects
        // back as the display orientation.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        CameraView1 view = startCamera(host, filters);
        Camera camera = null;
        // The camera is opened off the main thread, so this sleeps 20 ms and runs the looper up to
        // 250 times, about 5 seconds, until the camera exists and is previewing.
        for (int i = 0; i < 250 && (camera == null || !shadowOf(camera).isPreviewing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            camera = openedCamera();
        }
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        // the first frame marks the preview ready
        shadowOf(camera).invokePreviewCallback(new byte[0]);
        // Running the looper delivers what the frame callback posted to the main thread, such as
        // onEnterPreview.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void theCameraOpensOffTheMainThreadAndPreviewsAtTheCropsRatio() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CameraView1 view = startPreview(host, null);

        assertTrue(view.isPreviewing());
        assertTrue(host.inPreview);
        Camera.Parameters parameters = view.getCameraParameters();
        // Cross-multiplying avoids integer division: width × 3 = height × 4 holds only for an
        // exact 4:3 size, for example 640 × 3 = 480 × 4.
        assertEquals(parameters.getPreviewSize().width * 3, parameters.getPreviewSize().height * 4);
        assertEquals(parameters.getPictureSize().width * 3, parameters.getPictureSize().height * 4);
        // Matches the orientation 90 registered in startPreview.
        assertEquals(90, shadowOf(openedCamera()).getDisplayOrientation());
        view.release();
    }

    @Test
    public void aTapFocusesTheCameraThere() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CameraView1 view = startPreview(host, null);
        // The focus matrix gets a 480 × 640 view, so the tap at 240, 320 falls at its centre.
        view.updateFocusMatrix(480, 640);

        view.onPreviewTap(240, 320);
        assertTrue(shadowOf(openedCamera()).hasRequestedAutoFocus());
        view.release();
    }

    /**
     * Builds a finger event with one pointer per x value, ids counting up from 0, all at y 400.
     */
    private static MotionEvent pinch(long downTime, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        return MotionEvent.obtain(downTime, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void aPinchOverThePreviewZoomsTheCamera() throws Exception {
        // A probe camera writes zoom support into the shadow camera's parameters before the view
        // opens it: max zoom 4 with five ratios. Releasing the probe frees index 0 for the view.
        Camera probe = Camera.open(0);
        Camera.Parameters zoomable = probe.getParameters();
        zoomable.set("zoom-supported", "true");
        zoomable.set("max-zoom", "4");
        zoomable.set("zoom-ratios", "100,150,200,300,400");
        zoomable.set("zoom", "0");
        probe.setParameters(zoomable);
        probe.release();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CameraView1 view = startPreview(host, null);

        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(pinch(t, t, MotionEvent.ACTION_DOWN, 300));
        // The pointer index 1 shifted into the action marks the second finger going down.
        view.dispatchTouchEvent(pinch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 700));
        for (int i = 1; i <= 5; i++) {
            // Each move spreads the fingers 60 px further apart on each side, from 400 apart to
            // 1000 apart, which reads as a zoom-in.
            view.dispatchTouchEvent(pinch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 300 - 60 * i, 700 + 60 * i));
        }
        view.dispatchTouchEvent(pinch(t, t + 150, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 1000));
        view.dispatchTouchEvent(pinch(t, t + 160, MotionEvent.ACTION_UP, 0));

        // Any zoom step above 0 passes; the exact step is not fixed.
        assertTrue(openedCamera().getParameters().getZoom() > 0);
        view.release();
    }

    @Test
    public void aSidewaysSwipeOverThePreviewChoosesTheNextFilter() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FilterListView filters = new FilterListView(host, null);
        // Filters are loaded before the swipe so that a next filter exists.
        filters.loadFilters();
        final Filter[] chosen = new Filter[1];
        filters.setListener(new EditPageHost.Listener() {
            @Override
            public void onFilterSelected(Filter filter) {
                chosen[0] = filter;
            }

            @Override
            public void onFilterReselected(Filter filter) {
            }
        });
        CameraView1 view = startPreview(host, filters);

        long t = SystemClock.uptimeMillis();
        float[] xs = {400, 300, 200, 100};
        for (int i = 0; i < xs.length; i++) {
            // The first event is down, the last is up and the ones between are moves. x drops by
            // 100 each step, a 300 px leftward swipe over 60 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 300, 0));
        }
        // The swipe is expected to pick the entry at index 1 of the filter list and to leave it as
        // the list's selection.
        assertEquals(filters.getFilterList().get(1).filter, chosen[0]);
        assertEquals(chosen[0], filters.getSelectedFilterType());
        view.release();
    }

    @Test
    public void aCameraTurnedOffByPolicyShowsTheCameraDialog() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DevicePolicyManager policy = (DevicePolicyManager) host.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(host, Host.class);
        shadowOf(policy).setActiveAdmin(admin);
        // setCameraDisabled needs the component to be an active admin, which the shadow was given
        // above.
        policy.setCameraDisabled(admin, true);

        // startCamera is used rather than startPreview because no preview is expected.
        CameraView1 view = startCamera(host, null);
        // Polls the same way as startPreview, until the dialog fragment is added under its tag.
        for (int i = 0; i < 250 && host.getSupportFragmentManager().findFragmentByTag("CameraPermissionDialog") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("CameraPermissionDialog"));
        view.release();
    }
}
