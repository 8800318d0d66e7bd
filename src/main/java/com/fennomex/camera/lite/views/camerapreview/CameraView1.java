/*
 * Hosts the camera preview and its overlay views: a GL surface, blur mask, filter, zoom, focus
 * ring and makeup overlay. It opens the camera on a background StartUpThread once a surface
 * texture exists, then drives preview, focus, zoom, flash and capture through a
 * CameraManager2.CameraProxy. Progress is kept in the integer cameraState: -1 with no preview, 3
 * while previewing, 2 during a driver capture, 4 while swapping cameras and 7 while changing crop;
 * most user actions are ignored unless it is 3. Work that must touch views goes through
 * MessageHandler on the constructing thread, and the first preview frame after each start is what
 * sets cameraState back to 3. initialize must run before the camera opens, because startup and the
 * initialize message use the activity and the blur mask controller it sets.
 */
package com.fennomex.camera.lite.views.camerapreview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.MainActivity;
import com.fennomex.camera.lite.activites.MakeupActivity;
import com.fennomex.camera.lite.activites.MakeupBeautyCaptureActivity;
import com.fennomex.camera.lite.config.CameraConfig;
import com.fennomex.camera.lite.gl.FilterGLRenderer;
import com.fennomex.camera.lite.listener.CameraEventListener;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.listener.TouchListener;
import com.fennomex.camera.lite.photo.PhotoSaveCallback;
import com.fennomex.camera.lite.photo.PhotoSaveTask;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.stats.AnalyticsTracker;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.makeup.internal.MakeupCallback;
import com.fennomex.camera.lite.makeup.utils.MakeupBitmapHolder;
import com.fennomex.camera.lite.model.AspectRatio;
import com.fennomex.camera.lite.model.FocusController;
import com.fennomex.camera.lite.model.Size;
import com.fennomex.camera.lite.model.TouchController;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.model.camera.CameraAccessException;
import com.fennomex.camera.lite.model.camera.CameraHolder;
import com.fennomex.camera.lite.model.camera.CameraManager2;
import com.fennomex.camera.lite.model.camera.CameraOpenException;
import com.fennomex.camera.lite.model.camera.CameraSettingsHolder;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.filter.livefilters.LiveFilterParams;
import com.fennomex.camera.lite.model.filter.livefilters.blur.BlurMaskController;
import com.fennomex.camera.lite.model.filter.livefilters.view.BlurMaskView;
import com.fennomex.camera.lite.pip.internal.PipBean;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.poster.view.PosterScrollView;
import com.fennomex.camera.lite.rateus.device.DeviceInfoStore;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.CameraHardware;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.FeatureFlags;
import com.fennomex.camera.lite.util.ShareTracker;
import com.fennomex.camera.lite.util.ShutterSoundPlayer;
import com.fennomex.camera.lite.views.focus.FocusRingView;
import com.fennomex.camera.lite.widget.ConfirmDialog;

import org.welberia.appexit.core.AppExitHelper;

import java.util.ArrayList;
import java.util.List;

public class CameraView1 extends FrameLayout
        implements CameraEventListener, TouchListener, PhotoSaveTask.PhotoSaveListener,
        FocusController.FocusListener, TouchController.Callback, FilterRenderer.FilterCallback {


    /**
     * Message codes for MessageHandler; they only need to be distinct, and release removes every
     * one of them from the queue.
     */
    private static final int MSG_INITIALIZE = 0;
    private static final int MSG_SHOW_ERROR_MESSAGE = 1;
    private static final int MSG_SWAP_CAMERA = 3;
    private static final int MSG_UPDATE_CAMERA = 5;
    private static final int MSG_UPDATE_CAMERA_CALLBACK = 2;
    private static final int MSG_UPDATE_CAMERA_AFTER_CAPTURE = 8;
    /**
     * Tag of the open-failure dialog, used both to avoid showing it twice and to remove it once
     * the camera opens.
     */
    private static final String TAG_CAMERA_PERMISSION_DIALOG = "CameraPermissionDialog";
    /**
     * Set by the first preview frame, so only one MSG_UPDATE_CAMERA_CALLBACK is sent per
     * startCameraPreview; startCameraPreview clears it again.
     */
    private boolean previewCallbackPending;
    public ViewListener viewListener;
    @Bind(R.id.gl_surface_view) GLView mGLView;
    @Bind(R.id.blur_mask_render) BlurMaskView mBlurMaskView;
    @Bind(R.id.cameraRenderer) CameraRenderer mCameraRenderer;
    @Bind(R.id.filterRenderer) FilterRenderer mFilterRenderer;
    @Bind(R.id.zoomRenderer) ZoomRenderer mZoomRenderer;
    @Bind(R.id.focus_ring) FocusRingView focusRing;

    @Bind(R.id.makeupOverlayView) MakeupOverlayView makeupOverlayView;

    public BlurMaskController blurMaskHelper;
    /**
     * Crop used to choose camera sizes; the code paths that set it turn a 1:1 request into a
     * non-square type, so a square view runs on a wider camera crop.
     */
    private CropType cropType = CameraConfig.defaultCropType;
    /**
     * Last crop requested through changeCropType; a request equal to it is skipped.
     */
    private CropType lastCropType = CameraConfig.defaultCropType;
    /**
     * Legacy camera parameters, or null when the controller exposes none; most camera methods
     * branch on it and fall back to the controller's own setters.
     */
    private Camera.Parameters cameraParameters = null;
    private List<Size> supportedPreviewSizes = null;
    private List<Size> supportedPictureSizes = null;
    private Size previewSize;
    private Size pictureSize;
    /**
     * Sizes picked from the screen size and crop ratio, handed to the controller as its thumbnail
     * and video sizes.
     */
    private Size previewSizeAlt;
    private Size pictureSizeAlt;
    private FocusController focusHelper = null;
    private TouchController touchController = null;
    private SurfaceTexture surfaceTexture = null;
    public FilterGLRenderer glRenderer = null;
    /**
     * Maps view coordinates into driver focus coordinates; it is the inverse of the camera-to-view
     * matrix built in updateFocusMatrix.
     */
    private Matrix focusMatrix = null;
    /**
     * True from onPreviewReady until the next resume, reopen or release; capture, taps and zoom
     * need it.
     */
    private boolean previewActive = false;
    /**
     * -1 no preview, 2 driver capture in flight, 3 previewing, 4 camera swap queued, 7 crop change
     * queued.
     */
    public int cameraState = -1;
    private ShutterSoundPlayer shutterSoundPlayer = null;
    private MediaActionSound shutterSound = null;
    public CameraManager2.CameraProxy cameraController;
    /**
     * Typed as Object so AutoFocusMoveCallback is only created when the feature flag allows it;
     * startCameraPreview casts it back when it installs it.
     */
    private final Object autoFocusMoveCallback =
            FeatureFlags.HAS_AUTO_FOCUS_MOVE_CALLBACK ? new AutoFocusMoveCallback() : null;
    private final Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallbackImpl();
    private final Handler messageHandler = new MessageHandler();
    private StartUpThread startUpThread = null;
    /**
     * Passed to the controller at every preview start.
     */
    private final CameraSettingsHolder cameraSettings = new CameraSettingsHolder();
    /**
     * While true, reopenCamera, onPreviewReady, focus, zoom and post-capture restarts do nothing;
     * resume does not clear it.
     */
    public boolean paused = true;
    /**
     * Crop and camera saved by prepareForPoster and put back by setPoster when the poster is
     * cleared.
     */
    private CropType pendingCropType = CameraConfig.defaultCropType;
    private boolean pendingFrontCamera = false;
    /**
     * Display orientation computed in setupCamera; updateFocusMatrix uses it to build the focus
     * matrix.
     */
    private int sensorOrientation = 0;
    /**
     * True selects the front camera: it picks the camera id, the front filter preference and the
     * fixed flash mode.
     */
    private boolean activeCamera = false;
    /**
     * Fixed-point scale for controller zoom when there are no legacy parameters: 100 units equal
     * 1.0x.
     */
    private static int zoomScale = 100;

    /**
     * Crop the user sees, which may be 1:1; saveState calls toString on it, so it must be set by
     * then, and resume derives cropType from it.
     */
    CropType activeCropType = null;
    public PipBean selectedPip;
    /**
     * -1 by default; 1 shows the makeup overlay and enables makeup capture handling, 2 always uses
     * the driver capture path and enables PIP, flip and overlay rotation.
     */
    public int fromType = -1;
    private LiveFilterParams filterParams = null;
    /**
     * Set by setCurrentRotation; it swaps which orientation values rotate the overlay and which
     * finish the capture screen.
     */
    private boolean rotated = false;
    private boolean supportSwipe = true;
    public CameraView1(Context context) {
        this(context, null);
    }

    /**
     * Inflates the camera layout into this view, binds the child views and wires a
     * FilterGLRenderer into the GL view.
     */
    public CameraView1(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Inflating must come before bind, or ButterKnife finds no child views to bind.
        inflate(getContext(), R.layout.snippet_camera_view, this);
        ButterKnife.bind(this);
        if (glRenderer == null) {
            glRenderer = new FilterGLRenderer(mGLView, this, this, getContext());
        }
        // The GL view reports back through this view's listener methods, such as setSurfaceTexture
        // and updateFocusMatrix.
        mGLView.setListener(this);
        mGLView.setGLRenderer(glRenderer);
    }

    /**
     * Only type 1 changes visibility; other values leave the makeup overlay as it was.
     */
    public void setFromType(int type){
        fromType = type;
        if (fromType == 1){
            makeupOverlayView.setVisibility(VISIBLE);
        }
    }


    public Activity activity = null;
    private int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;


    /**
     * Null until a camera controller exists and again after release.
     */
    public Bundle getPhotoTakeEventData() {
        if (cameraController != null) {
            return cameraController.getExtras();
        }
        return null;
    }

    private static final String KEY_ACTIVE_CAMERA_TYPE = "activeCameraType";
    private static final String KEY_ACTIVE_ASPECT_RATIO = "activeAspectRatio";
    private static final String TYPE = "type";
    private static final String KEY_LAST_LIST_CLICKED = "lastListClicked";
    /**
     * The key text is kept as is so bundles saved earlier still restore.
     */
    private static final String KEY_SHOW_BLUR = "isSupportSwipe";

    /**
     * Throws if activeCropType is still null, because toString is called on it.
     */
    public final void saveState(Bundle bundle) {
        bundle.putBoolean(KEY_ACTIVE_CAMERA_TYPE, activeCamera);
        bundle.putString(KEY_ACTIVE_ASPECT_RATIO, activeCropType.toString());
        bundle.putInt(TYPE, fromType);
        bundle.putInt(KEY_LAST_LIST_CLICKED, mFilterRenderer.lastListClicked);
        bundle.putBoolean(KEY_SHOW_BLUR, mFilterRenderer.supportSwipe);
    }

    /**
     * Missing keys give a back camera, fromType 0, no last list (-1) and swipe on.
     */
    public final void restoreState(Bundle bundle) {
        activeCamera = bundle.getBoolean(KEY_ACTIVE_CAMERA_TYPE);
        activeCropType = CropType.fromString(bundle.getString(KEY_ACTIVE_ASPECT_RATIO));
        fromType = bundle.getInt(TYPE);
        mFilterRenderer.lastListClicked = bundle.getInt(KEY_LAST_LIST_CLICKED, -1);
        mFilterRenderer.supportSwipe = bundle.getBoolean(KEY_SHOW_BLUR, true);
    }

    /**
     * Creates the blur mask and touch controllers and wires the filter renderer to the host and
     * scroll view; call this before the camera starts.
     */
    public final void initialize(Activity activity, ViewListener listener, EditPageHost host,
                                 PosterScrollView scrollView) {
        this.activity = activity;
        this.viewListener = listener;
        blurMaskHelper = new BlurMaskController(mBlurMaskView, glRenderer);
        touchController = new TouchController(this.activity, mFilterRenderer, mZoomRenderer, mCameraRenderer,
                mBlurMaskView,this);
        mFilterRenderer.editPageHost = host;
        mFilterRenderer.posterScrollView = scrollView;
        mFilterRenderer.filterCallback = this;
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        // The listener's setFlashOn gets whether a front camera exists, not a flash state.
        boolean frontCameraExists = CameraHardware.hasFrontCamera(camInfo);
        if (viewListener != null) {
            viewListener.setFlashOn(frontCameraExists);
        }
    }

    /**
     * Also stored here, because each capture copies it into its PhotoSaveTask.
     */
    public void setSupportSwipe(boolean supportSwipe){
        this.supportSwipe = supportSwipe;
        mFilterRenderer.setSupportSwipe(supportSwipe);
        glRenderer.supportSwipe = supportSwipe;

    }


    /**
     * Builds the camera-to-view matrix for the current camera and orientation, then inverts it
     * into focusMatrix. If the matrix cannot be inverted, Matrix.invert leaves focusMatrix as the
     * identity it was just created as.
     */
    @Override
    public final void updateFocusMatrix(int width, int height) {
        focusMatrix = new Matrix();
        Matrix matrix = new Matrix();
        CameraHardware.prepareMatrix(matrix, activeCamera, sensorOrientation, width, height);
        matrix.invert(focusMatrix);
    }


    /**
     * Stops the preview but keeps the camera open; focusHelper is told so it drops focus state.
     */
    @Override
    public final void onStopCamera() {
        if (cameraController != null) {
            cameraController.stopPreview();
        }
        if (focusHelper != null) {
            focusHelper.onPreviewStopped();
        }
    }


    /**
     * Starts the camera only when a surface exists, no preview runs, no startup thread exists and
     * the view is not paused. startUpThread is cleared only by release or the error message, so a
     * second surface cannot start a second thread.
     */
    @Override
    public final void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        if (this.surfaceTexture != null && !previewActive) {
            if (startUpThread == null) {
                if (!paused) {
                    startUpThread = new StartUpThread("CameraStartUpThread");
                    startUpThread.start();
                }
            }
        }
    }


    /**
     * Same test takePicture uses: true means the capture goes through the camera driver instead of
     * the GL renderer.
     */
    public final boolean isDefaultMode() {
        Filter currentFilter = viewListener.getFilter();
        PosterModel posterModel = viewListener.getPoster();

        boolean anyFilterApplied = glRenderer.isAnyFilterApplied();
        boolean filterEnabled;
        if (activeCamera) {
            filterEnabled = AppPreferences.getInstance().isFrontFilterEnabled();
        } else {
            filterEnabled = AppPreferences.getInstance().isBackFilterEnabled();
        }
        return (currentFilter == FilterHelper.ORIGINAL
                && posterModel.isEmptyPoster()
                && !anyFilterApplied
                && !filterEnabled) || fromType == 2;
    }


    /**
     * Silently ignored unless previewing, previewActive, a controller exists and a picture size
     * was chosen.
     */
    public final void takePicture(Uri uri) {
        if (cameraState == 3 && previewActive && cameraController != null && (pictureSize != null)) {

            Filter currentFilter = viewListener.getFilter();
            PosterModel posterModel = viewListener.getPoster();

            boolean anyFilterApplied = this.glRenderer.isAnyFilterApplied();
            boolean filterEnabled;
            if (activeCamera) {
                filterEnabled = AppPreferences.getInstance().isFrontFilterEnabled();
            } else {
                filterEnabled = AppPreferences.getInstance().isBackFilterEnabled();
            }
            // The plain driver capture is used when nothing is drawn over the frame: original
            // filter, empty poster, no live filter and the camera's effect preference off, or
            // always for fromType 2.
            if (((currentFilter == FilterHelper.ORIGINAL
                    && posterModel.isEmptyPoster()
                    && !anyFilterApplied
                    && !filterEnabled)) || fromType == 2) {
                // State 2 blocks touches, filter changes and camera switches until restartPreview
                // sets 3 again.
                cameraState = 2;
                // An unknown orientation is treated as 0 so getJpegRotation gets a real angle.
                if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    deviceOrientation = 0;
                }
                int rotation = CameraHardware.getJpegRotation(deviceOrientation);
                // With legacy parameters the rotation goes into them; otherwise the controller is
                // told the orientation directly.
                if (cameraParameters != null) {
                    cameraParameters.setRotation(rotation);
                    cameraController.setParameters(cameraParameters, 0);
                } else {
                    cameraController.setOrientation(rotation);
                }
                // The callback keeps the values of this moment, so crop, camera or mode changes
                // before the JPEG arrives do not change how it is saved.
                PictureTakenCallback callback = new PictureTakenCallback(rotation, activeCropType,
                        activeCamera, uri, deviceOrientation, fromType, filterEnabled);
                // If the driver refuses, state goes back to 3 and no shutter sound is played.
                try {
                    cameraController.takePicture(shutterCallback, callback);
                } catch (RuntimeException e) {
                    // The camera refused the capture: back to previewing, so the shutter works again.
                    cameraState = 3;
                    return;
                }
                onShutterCompleted();
            } else {
                // GL path: the orientation is converted to portrait terms and the renderer takes
                // the picture from its own output.
                int deviceOrientationInPortaitMode = DensityUtils.toPortraitOrientation(deviceOrientation);
                this.glRenderer.fromType = fromType;
                this.glRenderer.takePicture(deviceOrientationInPortaitMode, activeCropType, uri, activeCamera);

                // Asks the GL view to draw a frame, in which the renderer can run the capture.
                mGLView.requestRender();
            }
        }
    }

    /**
     * Plays the system shutter click when the preference is on; the MediaActionSound is created on
     * first use and freed in release.
     */
    private final android.hardware.Camera.ShutterCallback shutterCallback =
            new android.hardware.Camera.ShutterCallback() {
                public final void onShutter() {
                    if (AppPreferences.getInstance().isShutterSoundEnabled()) {
                        if (shutterSound == null) {
                            shutterSound = new MediaActionSound();
                        }
                        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                    }
                }
            };

    /**
     * Plays the loaded ShutterSoundPlayer only when the feature flag is on, MSG_INITIALIZE has
     * created the player and the preference allows it.
     */
    @Override
    public final void onShutterCompleted() {
        boolean shutterSoundEnabled = false;

        shutterSoundEnabled = AppPreferences.getInstance().isShutterSoundEnabled();

        if (FeatureFlags.PLAY_SHUTTER_SOUND && shutterSoundPlayer != null && shutterSoundEnabled) {
            shutterSoundPlayer.play();
        }
    }

    /**
     * Returning false while not previewing keeps every touch from this view and its overlays until
     * preview is running.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (cameraState != 3) {
            return false;
        }
        return touchController.onTouchEvent(event);
    }

    /**
     * When the poster is cleared, this restores the crop and camera saved by prepareForPoster in
     * pendingCropType and pendingFrontCamera. Only what differs is changed. When both differ, only the
     * camera is reopened, and the new crop takes effect through updatePreviewSizes on the reopened
     * camera.
     */
    public void setPoster(PosterModel posterModel) {
        if (posterModel.isEmptyPoster()) {
            // Both crop and camera differ: preferences and fields are updated first, and the
            // reopened camera picks sizes from the new cropType.
            if (cropType != pendingCropType && pendingFrontCamera != activeCamera) {
                AppPreferences.getInstance().setCropType(pendingCropType);
                AppPreferences.getInstance().setFrontCamera(pendingFrontCamera);
                activeCropType = pendingCropType;
                activeCamera = !activeCamera;
                lastCropType = pendingCropType;
                // cropType never becomes 1:1 here; a square activeCropType runs on a 4:3 camera
                // crop.
                cropType = pendingCropType == CropType.CROP_TYPE_1_1
                        ? CropType.CROP_TYPE_4_3 : pendingCropType;
                switchCamera();
            } else if (cropType != pendingCropType) {
                // Only the crop differs: the camera stays open and changeCropType reselects sizes.
                AppPreferences.getInstance().setCropType(pendingCropType);
                activeCropType = pendingCropType;
                cropType = pendingCropType == CropType.CROP_TYPE_1_1
                        ? CropType.CROP_TYPE_4_3 : pendingCropType;
                changeCropType(pendingCropType);
            } else if (pendingFrontCamera != activeCamera) {
                // Only the camera differs: activeCamera is toggled before switchCamera, since the
                // reopen opens whichever camera it selects.
                activeCamera = !activeCamera;
                AppPreferences.getInstance().setFrontCamera(pendingFrontCamera);
                switchCamera();
            }
            // -1 clears the filter renderer's last list when the poster is gone; 1 is set while a
            // poster is shown.
            mFilterRenderer.setLastListClicked(-1);
        } else {
            mFilterRenderer.setLastListClicked(1);
        }
        if (glRenderer != null) {
            glRenderer.setPoster(posterModel);
        }
        viewListener.refreshPanel();
    }

    public void setFilterRendererLastClickedList(int lastClickList){
        mFilterRenderer.setLastListClicked(lastClickList);
    }

    /**
     * Ignored unless previewing; the panel is refreshed only when the filter was applied.
     */
    public void setFilter(Filter filter) {
        if (cameraState == 3) {
            if (glRenderer != null) {
                glRenderer.setFilter(filter);
            }
            viewListener.refreshPanel();
        }
    }

    /**
     * Like setFilter, this only acts while previewing.
     */
    public final void enableFilterEffect() {
        if (cameraState == 3) {
            if (glRenderer != null) {
                glRenderer.enableEffect();
            }
            viewListener.refreshPanel();
        }
    }

    public final void disableFilterEffect() {
        if (cameraState == 3) {
            if (glRenderer != null) {
                glRenderer.disableEffect();
            }
            viewListener.refreshPanel();
        }
    }

    /**
     * Does nothing before the filter renderer is bound; editPageHost must be set through
     * initialize.
     */
    public final void showSelectedFilter(Filter filter) {
        if (mFilterRenderer != null) {
            // place the selected filter label just above the host's panel
            int textMargin = mFilterRenderer.getResources()
                    .getDimensionPixelSize(R.dimen.filter_group_text_margin);
            int verticalPosition = mFilterRenderer.editPageHost.getVerticalPosition();
            int height = mFilterRenderer.selectedFilterParent.getHeight();
            // Example: panel top at 1500, margin 24 and label height 60 put the label at y = 1500
            // - 24 - 60 = 1416.
            mFilterRenderer.selectedFilterParent.setY(verticalPosition - textMargin - height);
            mFilterRenderer.updateSelectedFilter(filter);
            mFilterRenderer.filterNameView.show();
        }

    }

    public boolean getActiveCamera() {
        return activeCamera;
    }

    /**
     * The camera2 path hands focus straight to the controller. The legacy path needs parameters
     * and FOCUS_MODE_AUTO support: it sets that mode, writes the parameters and then starts
     * focusing. Any exception, including a missing controller, is dropped and the preview keeps
     * running.
     */
    @Override
    public final void autoFocus() {
        try {
            if (cameraController.isCamera2()) {
                cameraController.autoFocus(autoFocusCallback);
            } else {
                if (paused || cameraParameters == null) {
                    return;
                }

                List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    cameraController.setParameters(cameraParameters, 0);
                    cameraController.autoFocus(autoFocusCallback);
                }
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public final void cancelAutoFocus() {
        if (cameraController != null) {
            cameraController.cancelAutoFocus();
        }
    }

    /**
     * Clears focus and metering areas where the driver supports them, and returns to
     * continuous-picture focus only if an area was cleared and that mode exists. The parameters
     * are written even when nothing changed; any exception is dropped.
     */
    @Override
    public final void resetFocusAndMetering() {
        try {
            if (paused || cameraParameters == null) {
                return;
            }

            boolean shouldSet = false;
            // A maximum of 0 means the driver takes no focus areas, so nothing is cleared for it.
            if (cameraParameters.getMaxNumFocusAreas() > 0) {
                cameraParameters.setFocusAreas(null);
                shouldSet = true;
            }
            if (cameraParameters.getMaxNumMeteringAreas() > 0) {
                cameraParameters.setMeteringAreas(null);
                shouldSet = true;
            }
            if (shouldSet
                    && cameraParameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            cameraController.setParameters(cameraParameters, 0);
        } catch (Exception ignore) {

        }
    }

    /**
     * Maps a tap to focus and metering areas; ignored while paused or with no controller.
     */
    @Override
    public final void focusAtPoint(int x, int y) {
        if (paused || cameraController == null) {
            return;
        }
        if (cameraController.isCamera2()) {
            int newX;
            if (activeCamera) {
                newX = (mGLView.getWidth() - x);
            } else {
                newX = x;
            }
            int newY = (mGLView.getWidth() - newX);
            Rect region = new Rect(0, 0, y, newY);
            cameraController.setFocusArea(region);
        } else {
            // Legacy path: a 144-pixel square centred on the tap (offset by 72 each way), bounded
            // by the view size minus 144, then mapped by focusMatrix into driver coordinates.
            int focusRectSize = 144;
            int surfaceWidth = mGLView.getWidth();
            int surfaceHeight = mGLView.getHeight();
            int left = DensityUtils.clamp(x - focusRectSize / 2,
                    surfaceWidth - focusRectSize);
            int top = DensityUtils.clamp(y - focusRectSize / 2,
                    surfaceHeight - focusRectSize);
            RectF rectF = new RectF(left, top, left + focusRectSize, top + focusRectSize);
            focusMatrix.mapRect(rectF);

            Rect focusRect = new Rect();
            DensityUtils.rectFToRect(rectF, focusRect);
            try {
                if (paused || cameraParameters == null) {
                    return;
                }

                String focusMode = cameraParameters.getFocusMode();
                // Focus areas are set only when the driver allows some and reports a focus mode;
                // auto mode is chosen first when supported, so the area drives a single focus run.
                if (cameraParameters.getMaxNumFocusAreas() != 0 && focusMode != null) {
                    List<String> focusModes = cameraParameters.getSupportedFocusModes();
                    if (CameraHardware.isSupported(Camera.Parameters.FOCUS_MODE_AUTO, focusModes)) {
                        cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    // 1000 is the largest weight a Camera.Area may have.
                    Camera.Area focusArea = new Camera.Area(focusRect, 1000);
                    focusAreas.add(focusArea);
                    cameraParameters.setFocusAreas(focusAreas);
                }
                // Metering uses the same rectangle, independent of whether focus areas were set.
                if (cameraParameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                    Camera.Area meteringArea = new Camera.Area(focusRect, 1000);
                    meteringAreas.add(meteringArea);
                    cameraParameters.setMeteringAreas(meteringAreas);
                }
                cameraController.setParameters(cameraParameters, 1);
            } catch (Exception ignore) {

            }
        }

    }

    /**
     * With touch-shot on, a tap only shows the focus ring. Otherwise, when busy or not previewing,
     * it dismisses the overlay; while previewActive it focuses at the tap and shows the blur
     * panel.
     */
    @Override
    public final void onPreviewTap(int x, int y) {
        if (viewListener != null) {

            if (AppPreferences.getInstance().isTouchShotEnabled()) {
                viewListener.showFocusRing();
            } else {
                boolean inBusy = viewListener.isBusy();

                if (inBusy || cameraController == null || paused || cameraState != 3) {
                    viewListener.dismissOverlay();
                    return;
                }

                if (previewActive) {
                    focusHelper.onSingleTap(x, y);
                    viewListener.showBlurPanel();
                }
            }
        }
    }

    @Override
    public final void onGestureEnd() {
        if (viewListener != null) {
            viewListener.dismissOverlay();
        }
    }

    @Override
    public final void onGestureStart() {
        if (viewListener != null) {
            viewListener.hideOptions();
        }
    }

    /**
     * Values 0 to 3 are handled in two pairs: when not rotated, 0 and 1 rotate the overlay one
     * step each way (fromType 2 only) and 2 and 3 finish the capture screen; when rotated the
     * pairs swap roles. Other values do nothing.
     */
    @Override
    public final void onOrientationChanged(int deviceOrientation) {
        if (!rotated) {
            switch (deviceOrientation) {
                case 0:
                    if (viewListener != null && fromType == 2) {
                        viewListener.rotateOverlay(1);
                    }
                    break;
                case 1:
                    if (viewListener != null && fromType == 2) {
                        viewListener.rotateOverlay(-1);
                    }
                    break;
                case 2:
                    finishCaptureActivity();
                    break;
                case 3:
                    finishCaptureActivity();
                    break;
                default:
                    break;
            }
        } else {
            switch (deviceOrientation) {
                case 0:
                    finishCaptureActivity();
                    break;
                case 1:
                    finishCaptureActivity();
                    break;
                case 2:
                    if (viewListener != null && fromType == 2) {
                        viewListener.rotateOverlay(1);
                    }
                    break;
                case 3:
                    if (viewListener != null && fromType == 2) {
                        viewListener.rotateOverlay(-1);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Acts only when the device has a front camera and an activity is set; the main screen marks
     * the capture finished and switches camera, the makeup capture screen gets its swipe callback.
     */
    private void finishCaptureActivity() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        if (CameraHardware.hasFrontCamera(cameraInfo) && activity != null) {
            if (activity instanceof MainActivity) {
                AppPreferences.getInstance().markCaptureFinished();
                ((MainActivity) this.activity).onSwitchCamera();
            } else if (activity instanceof MakeupBeautyCaptureActivity) {
                ((MakeupBeautyCaptureActivity) this.activity).onCaptureSwipe();
            }
        }
    }

    @Override
    public final void enableFocusOverlay() {
        if (focusHelper != null) {
            focusHelper.setFocusOverlayEnabled(true);
        }
    }

    @Override
    public final void disableFocusOverlay() {
        if (focusHelper != null) {
            focusHelper.setFocusOverlayEnabled(false);
        }
    }

    /**
     * Needs the activity from initialize; the result carries no data.
     */
    @Override
    public final void finishWithResult() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onMakeupItemSelected(String makeupName) {
        if (activity instanceof MakeupCallback) {
            ((MakeupCallback) activity).onMakeupSelected(makeupName);
        } else if (activity instanceof MainActivity) {
            new ShareTracker();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            String.valueOf(wm.getDefaultDisplay().getRotation());
        }
    }

    /**
     * The orientation travels as the "deviceOrientation" extra; the event is logged only for
     * fromType 1.
     */
    @Override
    public final void openMakeupActivity(int deviceOrientation) {
        if (fromType == 1) {
            Analytics.logEvent("makeup_edit_ui", "makeup_capture");
        }
        Intent intent = new Intent(activity, MakeupActivity.class);
        intent.putExtra("deviceOrientation", deviceOrientation);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_makeup_in, R.anim.activity_out);
    }

    /**
     * Only fromType 1 keeps the bitmap. The previous holder bitmap is recycled before the new one
     * is stored, so one capture is held at a time and the holder owns it.
     */
    @Override
    public final void onMakeupCaptured(Bitmap makeupBitmap) {
        if (fromType == 1) {
            Analytics.logEvent("makeup_edit_ui", "makeup_capture");
            if (MakeupBitmapHolder.bitmap != null) {
                MakeupBitmapHolder.bitmap.recycle();
                MakeupBitmapHolder.bitmap = null;
            }
            MakeupBitmapHolder.bitmap = makeupBitmap;
            MakeupActivity.hasCapturedBitmap = true;
        }
    }

    public void setActiveCropType(CropType type) {
        this.activeCropType = type;
    }

    public void setActiveCamera(boolean camera) {
        this.activeCamera = camera;
    }

    /**
     * Skips a request equal to the last one. Example: from 16:9, asking for 1:1 sets cropType to
     * 4:3 and lastCropType to 1:1; from 4:3, 1:1 leaves cropType at 4:3. State 7 blocks touches
     * and camera switches until the restarted preview delivers its first frame.
     */
    public final void changeCropType(CropType cropType) {
        if ((lastCropType == null) || cropType != lastCropType) {

            cameraState = 7;
            lastCropType = cropType;
            if (cropType != CropType.CROP_TYPE_1_1) {
                this.cropType = cropType;
            } else {
                if (this.cropType == CropType.CROP_TYPE_16_9) {
                    this.cropType = CropType.CROP_TYPE_4_3;
                }
            }
            // MSG_UPDATE_CAMERA plays the switch animation and, when it ends, reselects sizes and
            // restarts the preview.
            messageHandler.sendEmptyMessage(MSG_UPDATE_CAMERA);
        }
    }

    /**
     * The raw angle is rounded by DensityUtils.roundOrientation, which also receives the previous
     * value.
     */
    public void setOrientation(int deviceOrientation) {
        this.deviceOrientation = DensityUtils.roundOrientation(deviceOrientation,
                this.deviceOrientation);
    }

    public void setIconOrientation(int rotation) {

        if (mFilterRenderer != null)
            mFilterRenderer.setCurrentRotation(rotation);
        setCurrentRotation(rotation);
    }

    /**
     * 0 clears rotated and 90 or -90 set it; any other value leaves it unchanged.
     */
    public void setCurrentRotation(int rotation) {
        switch (rotation) {
            case 0:
                rotated = false;
                break;
            case 90:
                rotated = true;
                break;
            case -90:
                rotated = true;
                break;
        }
    }

    /**
     * Returns false unless previewing. It only toggles activeCamera, without reopening the camera;
     * for fromType 2 the renderer is told of the flip.
     */
    public final boolean flipCamera() {
        if (cameraState == 4 || cameraState != 3) {
            return false;
        }
        activeCamera = !activeCamera;

        if (fromType == 2 && cameraState == 3) {

            if (glRenderer != null) {
                glRenderer.onCameraFlipped();
            }
            viewListener.refreshPanel();
        }
        return true;
    }

    public int getCameraState() {
        return cameraState;
    }

    /**
     * Allowed only while previewing; state 4 makes repeated calls return at once. The reopen
     * happens 300 ms later through MSG_SWAP_CAMERA, and callers toggle activeCamera first, since
     * reopenCamera opens the camera it selects.
     */
    public final void switchCamera() {
        AppPreferences.getInstance().isFrontCamera();
        if (cameraState == 4 || cameraState != 3) {
            return;
        }
        cameraState = 4;
        messageHandler.sendEmptyMessage(MSG_SWAP_CAMERA);
    }

    /**
     * The mask shape is set even when not previewing; the renderer's blur is enabled only while
     * previewing.
     */
    public final void showBlurMask(boolean isOval) {
        if (cameraState == 3) {
            if (glRenderer != null) {
                glRenderer.enableBlur();
            }
            viewListener.refreshPanel();
        }
        blurMaskHelper.setCircleMode(isOval);
    }

    /**
     * Turns the live blur off and hides its mask, previewing or not.
     */
    public final void ClearBlurEffectSource() {
        if (glRenderer != null) {
            glRenderer.disableBlur();
        }
        blurMaskHelper.maskView.hide();
        viewListener.refreshPanel();
    }

    /**
     * Needs activeCropType. Example: 1:1 gives cropType 4:3 and lastCropType 1:1. The thread
     * starts only with no camera state, no existing thread and a surface; otherwise
     * setSurfaceTexture starts it later.
     */
    public final void resume() {
        previewActive = false;
        lastCropType = activeCropType;
        cropType = activeCropType == CropType.CROP_TYPE_1_1 ? CropType.CROP_TYPE_4_3 : activeCropType;
        if (cameraState == -1 &&
                startUpThread == null &&
                surfaceTexture != null) {
            startUpThread = new StartUpThread("CameraStartUpThread");
            startUpThread.start();
        }
    }

    /**
     * Keeps the camera open; release is what closes it.
     */
    public final void pause() {
        paused = true;
        mCameraRenderer.clearAnimation();
    }

    /**
     * Tears down the camera and everything queued for it; after it returns a new startup can
     * begin.
     */
    public final void release() {
        try {
            if (startUpThread != null) {
                startUpThread.cancelled = true;
                startUpThread.interrupt();
                // join blocks the caller until the startup thread finishes opening or fails.
                startUpThread.join();
                startUpThread = null;
                // Setting 3 makes the checks below treat the camera as previewing, so its callback
                // is cleared and preview stopped even if startup left -1.
                cameraState = 3;
            }
        } catch (InterruptedException e) {

        }
        if (cameraController != null && cameraState != -1) {
            cameraController.cancelAutoFocus();
            cameraController.setPreviewCallback(null);
        }
        FilterRenderer.reset();
        resetCameraState();
        releaseCameraDevice();
        cameraParameters = null;
        // Removing the queued messages keeps a pending reopen, preview-ready or capture restart
        // from running on the released camera.
        messageHandler.removeMessages(MSG_INITIALIZE);
        messageHandler.removeMessages(MSG_SHOW_ERROR_MESSAGE);
        messageHandler.removeMessages(MSG_SWAP_CAMERA);
        messageHandler.removeMessages(MSG_UPDATE_CAMERA);
        messageHandler.removeMessages(MSG_UPDATE_CAMERA_AFTER_CAPTURE);
        messageHandler.removeMessages(MSG_UPDATE_CAMERA_CALLBACK);
        if (focusHelper != null) {
            focusHelper.onCameraReleased();
        }
        previewActive = false;
        if (shutterSoundPlayer != null) {
            shutterSoundPlayer.release();
            shutterSoundPlayer = null;
        }
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
    }

    /**
     * Kept separate from release, so the GL renderer can outlive the camera.
     */
    public final void releaseRenderer() {
        if (glRenderer != null) {
            glRenderer.release();
        }
    }

    /**
     * Legacy parameters take the mode through applyFlashMode; otherwise the controller gets the
     * index.
     */
    public void setFlashMode(int flashMode) {
        if (cameraController != null) {
            if (cameraParameters != null) {
                cameraController.applyFlashMode(cameraParameters, flashMode);
            } else {
                cameraController.setFlashMode(flashMode);
            }
        }
    }

    /**
     * Returns null when no camera is open. Without parameters the controller's index is mapped by
     * name, e.g. 3 gives "torch"; an unknown index gives "off".
     */
    public String getFlashMode() {
        String flashMode = null;
        if (cameraParameters != null) {
            flashMode = cameraParameters.getFlashMode();
        } else if (cameraController != null) {
            if (cameraController.getParameters() != null) {
                flashMode = cameraController.getParameters().getFlashMode();
            } else {
                int flashModeIndex = cameraController.getFlashModeIndex();
                flashMode = "off";
                switch (flashModeIndex) {
                    case 0:
                        flashMode = "auto";
                        break;
                    case 1:
                        flashMode = "off";
                        break;
                    case 2:
                        flashMode = "on";
                        break;
                    case 3:
                        flashMode = "torch";
                        break;
                    default:
                        break;
                }
            }
        }
        return flashMode;
    }

    public Camera.Parameters getCameraParameters(){
        return cameraParameters;
    }

    public final boolean isPreviewing() {
        return cameraState == 3;
    }

    /**
     * Runs on the startup thread, or on the main thread after a reopen. Orientation is set first
     * because the focus matrix depends on it, and sizes are chosen before the preview starts.
     */
    final void setupCamera() {
        if (cameraController != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            getResources().getConfiguration();
            sensorOrientation = CameraHardware.getDisplayRotation(rotation);
            sensorOrientation = CameraHardware.getDisplayOrientation(sensorOrientation);
            cameraController.setOrientation(sensorOrientation);
            // a camera opened or switched after the surface got its size needs its own matrix
            updateFocusMatrix(mGLView.getWidth(), mGLView.getHeight());
            updatePreviewSizes();
            startCameraPreview();
        }
    }

    /**
     * Stops the preview first (state -1), then picks the picture size from the supported lists and
     * the preview size from the screen size, both for the crop ratio. Needs focusHelper and a
     * controller.
     */
    private void updatePreviewSizes() {
        resetCameraState();
        focusHelper.onPreviewStopped();
        cameraController.cancelAutoFocus();
        supportedPreviewSizes = cameraController.getPreviewSizes();
        supportedPictureSizes = cameraController.getPictureSizes();
        pictureSize = CameraHardware.choosePictureSize(supportedPreviewSizes, supportedPictureSizes,
                CropType.getAspectRatio(cropType));

        // The float cast avoids integer division: 4 and 3 give 1.333, not 1.
        float aspectRatio = (float) CropType.getAspectRatio(cropType).getX()
                / CropType.getAspectRatio(cropType).getY();
        Size imageDimensions = new Size(DensityUtils.getScreenSize().x,
                DensityUtils.getScreenSize().y);

        previewSize = CameraHardware.choosePreviewSize(imageDimensions, aspectRatio);

        pictureSizeAlt = CameraHardware.chooseOptimalSize(imageDimensions, aspectRatio);

        previewSizeAlt = CameraHardware.choosePreviewSize(imageDimensions, aspectRatio);
        cameraController.setThumbnailSize(pictureSizeAlt);
        cameraController.setVideoSize(previewSizeAlt);
    }

    /**
     * Settings and texture go to the controller before sizes, callback and start.
     */
    private void startCameraPreview() {
        cameraController.setCameraSettings(cameraSettings);
        cameraController.setPreviewTexture(surfaceTexture);

        // report preview and picture sizes for the listed devices
        if (previewSize != null && pictureSize != null) {
            // Size reporting is on unless the stored flag is changed from its default 1, and only
            // for the listed model and brand pairs.
            boolean reportSizes = DeviceInfoStore.getInstance(activity).getInt("camera_preview_info_enable", 1) == 1 ? true : false;
            boolean listedDevice = false;
            String model = Build.MODEL;
            String brand = Build.BRAND;
            List<DeviceEntry> deviceList = new ArrayList<>();
            deviceList.add(new DeviceEntry("A5", "X-BO"));
            deviceList.add(new DeviceEntry("SM-J700F", "samsung"));
            deviceList.add(new DeviceEntry("Ilium X210", "LANIX"));
            deviceList.add(new DeviceEntry("C5", "C5"));
            deviceList.add(new DeviceEntry("Max 1", "X-BO"));
            deviceList.add(new DeviceEntry("W2", "W2"));
            deviceList.add(new DeviceEntry("D6503", "Sony"));
            deviceList.add(new DeviceEntry("R3", "R3"));
            deviceList.add(new DeviceEntry("S910", "S910"));
            deviceList.add(new DeviceEntry("K1", "K1"));
            deviceList.add(new DeviceEntry("8X", "8X"));
            deviceList.add(new DeviceEntry("G5", "DCHS"));
            deviceList.add(new DeviceEntry("MotoG3", "motorola"));
            deviceList.add(new DeviceEntry("SM-J111F", "samsung"));
            deviceList.add(new DeviceEntry("D6502", "Sony"));
            deviceList.add(new DeviceEntry("W2", "MOVIC"));
            deviceList.add(new DeviceEntry("A7", "A7"));
            deviceList.add(new DeviceEntry("SM-N750", "samsung"));
            deviceList.add(new DeviceEntry("Z981", "ZTE"));
            deviceList.add(new DeviceEntry("PGN528", "condor"));
            deviceList.add(new DeviceEntry("S910", "S910"));
            deviceList.add(new DeviceEntry("TECNO-L5", "TECNO"));
            deviceList.add(new DeviceEntry("LS-5015", "LYF"));
            deviceList.add(new DeviceEntry("R2", "R2"));
            deviceList.add(new DeviceEntry("C3", "ZOPO"));
            deviceList.add(new DeviceEntry("Caryota 4", "MIVO"));
            deviceList.add(new DeviceEntry("XONE_5_5", "X-ONE"));
            deviceList.add(new DeviceEntry("S8 Pro", "S8 Pro"));
            // Model and brand must both match, ignoring case.
            for (DeviceEntry entry : deviceList) {
                if (entry.model.equalsIgnoreCase(model)
                        && entry.brand.equalsIgnoreCase(brand)) {
                    listedDevice = true;
                    break;
                }
            }
            if (reportSizes && listedDevice) {
                Bundle bundle = new Bundle();
                bundle.putInt("picture_width_l",
                        pictureSize.getWidth());
                bundle.putInt("picture_height_l",
                        pictureSize.getHeight());
                bundle.putInt("preview_width_l",
                        previewSize.getWidth());
                bundle.putInt("preview_height_l",
                        previewSize.getHeight());
                bundle.putString("device_model_s",
                        Build.MODEL != null ? Build.MODEL : "");
                bundle.putString("device_brand_s",
                        Build.BRAND != null ? Build.BRAND : "");

                EventLogger.logEvent(67274101, bundle);
            }
        }

        // Without legacy parameters the controller takes sizes directly; with them each size is
        // written only if chosen.
        if (cameraParameters == null) {
            cameraController.setPreviewSize(previewSize);
            cameraController.setPictureSize(pictureSize);
        } else {
            if (previewSize != null) {
                cameraParameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            }
            if (pictureSize != null) {
                cameraParameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
            }
            cameraController.setParameters(cameraParameters, 2);
        }

        // The callback is installed and the pending flag cleared before startPreview, so the first
        // frame triggers MSG_UPDATE_CAMERA_CALLBACK and then onPreviewReady.
        cameraController.setPreviewCallback(previewCallback);
        previewCallbackPending = false;

        cameraController.startPreview();
        focusHelper.setCamera(cameraParameters, cameraController);
        focusHelper.onPreviewStarted();

        // In continuous-picture mode focus movement is reported through the move callback; in auto
        // mode one focus run starts at once.
        if (cameraParameters != null && FeatureFlags.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
            if (cameraParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraController.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) autoFocusMoveCallback);
            } else if (cameraParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraController.autoFocus(autoFocusCallback);
            }
        }

        // setup zoom display
        if (cameraController != null) {
            // Legacy zoom is an index into getZoomRatios, whose values are in hundredths: an index
            // whose ratio is 150 shows 1.5x.
            if (cameraParameters != null) {
                if (cameraParameters.isZoomSupported()) {
                    List<Integer> ratios = cameraParameters.getZoomRatios();
                    int max = cameraParameters.getMaxZoom();
                    int zoom = cameraParameters.getZoom();
                    if (mZoomRenderer != null) {
                        mZoomRenderer.setZoomMax(max);
                        mZoomRenderer.setZoom(zoom);
                        mZoomRenderer.setZoomValue(ratios.get(zoom));
                        mZoomRenderer.setOnZoomChangeListener(new ZoomChangeListener());
                    }
                }
            } else {
                // Controller zoom is scaled by 100; a maximum of 4.5 truncates to 4 and gives a
                // range up to 400, starting at 100.
                int zoom = (int) cameraController.getMaxZoom();
                if (mZoomRenderer != null) {
                    mZoomRenderer.setZoomMax(zoom * zoomScale);
                    mZoomRenderer.setZoom(zoomScale);
                    mZoomRenderer.setZoomValue(zoomScale);
                    mZoomRenderer.setOnZoomChangeListener(new ZoomChangeListener());
                }
            }
        }

    }

    /**
     * Stops the preview only when one may be running, and always leaves the state at -1.
     */
    private void resetCameraState() {
        if (cameraController != null && cameraState != -1) {
            cameraController.setPreviewCallback(null);
            cameraController.stopPreview();
        }
        cameraState = -1;
        if (focusHelper != null) {
            focusHelper.onPreviewStopped();
        }
    }

    /**
     * In landscape every layer gets the crop ratio; in portrait its inverse, so all overlays frame
     * the same area. The mask view also gets activeCropType, which may be 1:1.
     */
    private void updateAspectRatio() {
        int orientation = getResources().getConfiguration().orientation;
        AspectRatio aspectRatio = CropType.getAspectRatio(cropType);

        blurMaskHelper.maskView.setActiveCropType(activeCropType);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGLView.setAspectRatio(aspectRatio);
            mFilterRenderer.setAspectRatio(aspectRatio);
            mZoomRenderer.setAspectRatio(aspectRatio);
            focusHelper.setPreviewAspectRatio(aspectRatio);
            mCameraRenderer.setAspectRatio(aspectRatio);
            makeupOverlayView.setAspectRatio(aspectRatio);
            blurMaskHelper.setAspectRatio(aspectRatio);

        } else {
            mGLView.setAspectRatio(aspectRatio.inverse());
            mFilterRenderer.setAspectRatio(aspectRatio.inverse());
            mZoomRenderer.setAspectRatio(aspectRatio.inverse());
            focusHelper.setPreviewAspectRatio(aspectRatio.inverse());
            mCameraRenderer.setAspectRatio(aspectRatio.inverse());
            makeupOverlayView.setAspectRatio(aspectRatio.inverse());
            blurMaskHelper.setAspectRatio(aspectRatio.inverse());

        }
    }

    // closes the current camera and opens the one selected by activeCamera
    private void reopenCamera() {
        // Skipped while paused. Releases the old camera fully, then opens the one activeCamera
        // selects; open failures show the dialog.
        if (!paused) {
            previewActive = false;
            resetCameraState();
            releaseCameraDevice();
            cameraParameters = null;
            int cameraId = CameraHardware.getCameraId(new Camera.CameraInfo(), activeCamera);
            try {
                cameraController = DensityUtils.openCamera(activity, cameraId);
                loadCropTypes();
                cameraParameters = cameraController.getParameters();
                // For the legacy path setupCamera runs before this queued message, so the aspect
                // ratio is applied after the preview starts.
                messageHandler.sendEmptyMessage(MSG_INITIALIZE);
                if (cameraController.isCamera2()) {
                    // The camera2 path waits 300 ms before setup.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupCamera();
                        }
                    }, 300L);
                } else {
                    setupCamera();
                }
            } catch (CameraOpenException e) {
                messageHandler.sendEmptyMessage(MSG_SHOW_ERROR_MESSAGE);
            } catch (CameraAccessException e) {
                messageHandler.sendEmptyMessage(MSG_SHOW_ERROR_MESSAGE);
            }
        }
    }

    /**
     * Restarts after a capture without reselecting sizes, and sets state 3 directly instead of
     * waiting for a frame.
     */
    private void restartPreview() {
        focusHelper.onPreviewRestarting();
        cameraController.startPreview();
        focusHelper.onPreviewStarted();
        cameraState = 3;
    }

    /**
     * Runs 300 ms after the first preview frame, putting focus and metering back to their default.
     */
    private void scheduleFocusReset() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetFocusAndMetering();
            }
        }, 300L);
    }

    /**
     * Runs once per preview start on the handler thread; nothing happens while paused.
     */
    private void onPreviewReady() {
        if (!paused) {
            previewActive = true;
            cameraState = 3;
            long firstLaunchTime = AppPreferences.getInstance().getPanelFirstShownTime();
            long currentTime = System.currentTimeMillis();
            boolean panelEnabled = AppPreferences.getInstance().isPanelEnabled();
            int dayIndex = AppPreferences.getInstance().getPanelShowCount();

            // With the panel off and the count below 2, the count is set to 1.
            if (!panelEnabled && dayIndex < 2) {
                dayIndex = 1;
                AppPreferences.getInstance().setPanelShowCount(dayIndex);
            }
            // the panel is shown on the fourth day, or while it is still enabled within the first day
            if (dayIndex == 1 && currentTime - firstLaunchTime > 3 * 24 * 60 * 60 * 1000
                    && currentTime - firstLaunchTime < 4 * 24 * 60 * 60 * 1000
                    && !AppExitHelper.isEnabled(CameraApp.getAppContext())) {
                // Example: with count 1, 3.5 days after the first show it is shown. Four days is
                // 345,600,000 ms, which still fits in an int.
                viewListener.setPanelVisibility(View.VISIBLE);

            } else if (currentTime - firstLaunchTime >= 1 * 24 * 60 * 60 * 1000
                    && firstLaunchTime != 0) {

                // Once a day has passed since a recorded first show, and the fourth-day case does
                // not apply, the panel is hidden and disabled for good.
                viewListener.setPanelVisibility(View.GONE);
                AppPreferences.getInstance().disablePanel();
            } else if (panelEnabled && !AppExitHelper.isEnabled(CameraApp.getAppContext())) {
                viewListener.setPanelVisibility(View.VISIBLE);

            } else {
                viewListener.setPanelVisibility(View.GONE);
                AppPreferences.getInstance().disablePanel();
            }
            // The first show time is recorded only once, when it is still 0.
            if (firstLaunchTime == 0) {
                AppPreferences.getInstance().setPanelFirstShownTime(currentTime);
            }

            // The front camera always gets flash mode 1; the back camera uses the saved mode.
            if (activeCamera) {
                setFlashMode(1);
            } else {
                setFlashMode(AppPreferences.getInstance().getFlashMode());
            }

            Filter filter = viewListener.getFilter();

            if(filter != FilterHelper.ORIGINAL && glRenderer != null){

                glRenderer.setFilter(filter);
            } else {
                if(glRenderer != null){
                    glRenderer.reloadLiveFilters();
                }
            }


            PosterModel posterModel = viewListener.getPoster();
            // The poster is re-applied only for fromType -1.
            if (!posterModel.isEmptyPoster() && glRenderer != null && fromType == -1) {
                glRenderer.setPoster(posterModel);
            }

            boolean filterEnabled;
            if (activeCamera) {
                filterEnabled = AppPreferences.getInstance().isFrontFilterEnabled();
            } else {
                filterEnabled = AppPreferences.getInstance().isBackFilterEnabled();
            }
            if (glRenderer != null) {
                if (filterEnabled) {
                    glRenderer.enableEffect();
                } else {
                    glRenderer.disableEffect();
                }
            }
        }
    }

    /**
     * Carries the capture-time values from takePicture to the saving step.
     */
    private final class PictureTakenCallback implements Camera.PictureCallback {
        private int rotation;
        private CropType cropType;
        private boolean frontFacing;
        private Uri photoUri;
        private int orientation;
        private int captureMode;
        private boolean filterEnabled;

        public PictureTakenCallback(int rotation, CropType cropType, boolean frontFacing,
                                    Uri photoUri, int orientation, int mode, boolean filterEnabled) {
            this.rotation = rotation;
            this.cropType = cropType;
            this.frontFacing = frontFacing;
            this.photoUri = photoUri;
            this.orientation = orientation;
            this.captureMode = mode;
            this.filterEnabled = filterEnabled;
        }

        @Override
        public final void onPictureTaken(byte[] data, android.hardware.Camera camera) {
            // pictureSize is read from the field when the JPEG arrives, not when the shutter was
            // pressed.
            PhotoSaveCallback saveCallback = new PhotoSaveCallback(activity, selectedPip, orientation);
            PhotoSaveTask photoSaveTask = new PhotoSaveTask(getContext(), rotation, pictureSize.
                    getWidth(),
                    pictureSize.getHeight(), saveCallback, cropType, frontFacing, photoUri,
                    CameraView1.this);

            saveCallback.fromType = captureMode;
            // Modes 2 and 3 save the frame uncropped, applying the filter when the effect was
            // enabled at capture.
            if (captureMode == 2 || captureMode == 3) {
                photoSaveTask.needCrop = false;
                if (filterEnabled) {
                    photoSaveTask.applyFilter = true;
                }
            }
            photoSaveTask.supportSwipe = supportSwipe;
            photoSaveTask.fromType = captureMode;

            // The preview restarts in the callback when the flag allows it, otherwise 300 ms
            // later; neither happens while paused.
            if (!paused && FeatureFlags.RESTART_PREVIEW_IN_CALLBACK) {
                restartPreview();
            } else if (!paused) {
                messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_CAMERA_AFTER_CAPTURE, 300L);
            }

            // Saving starts after the restart is arranged; the listener is told of the photo right
            // after.
            photoSaveTask.save(data);
            if (viewListener != null) {
                viewListener.onPhotoTaken();
            }
        }
    }


    /**
     * Moves the driver's focus result onto this view's thread before FocusController sees it.
     */
    private final class AutoFocusCallbackImpl implements android.hardware.Camera.AutoFocusCallback {

        private AutoFocusCallbackImpl() {
        }

        public final void onAutoFocus(final boolean success, android.hardware.Camera camera) {
            post(new Runnable() {
                public final void run() {
                    focusHelper.onAutoFocus(success);
                }
            });
        }
    }

    /** Also told of each saved photo, through the PhotoSaveCallback of its capture. */
    public interface ViewListener extends PhotoSaveCallback.PictureSavedListener {

        void setFlashOn(boolean isFlashOn);

        void setPanelVisibility(int visibility);

        void rotateOverlay(int type);

        boolean isBusy();

        void dismissOverlay();

        void onPhotoTaken();

        PosterModel getPoster();

        Filter getFilter();

        void onEnterPreview();

        void refreshPanel();

        void hideOptions();

        void showBlurPanel();

        void showFocusRing();
    }

    /**
     * Ignored unless previewing with an active preview.
     */
    private final class ZoomChangeListener implements ZoomRenderer.ZoomCallback {
        private ZoomChangeListener() {
        }

        @Override
        public final void onZoomChanged(int value) {
            if (paused || cameraController == null || cameraState != 3
                    || !previewActive) {
                return;
            }

            // Legacy: value is a zoom index; its ratio is shown only when the list has that index.
            if (cameraParameters != null) {
                cameraParameters.setZoom(value);
                cameraController.setParameters(cameraParameters, 0);
                List<Integer> ratios = cameraParameters.getZoomRatios();
                if (ratios != null && ratios.size() > value) {
                    mZoomRenderer.setZoomValue(ratios.get(value));
                }
            } else {
                // Controller zoom: values are in hundredths with a floor of 100, so 250 sets 2.5x
                // and 80 becomes 1.0x.
                if (value < zoomScale) {
                    value = zoomScale;
                }
                mZoomRenderer.setZoomValue(value);
                cameraController.setZoom(value * 1f / zoomScale);
            }
        }
    }

    /**
     * Passes focus-motion start and stop to FocusController on this view's thread.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private final class AutoFocusMoveCallback implements Camera.AutoFocusMoveCallback {
        private AutoFocusMoveCallback() {
        }

        @Override
        public final void onAutoFocusMoving(final boolean start, android.hardware.Camera camera) {
            post(new Runnable() {
                @Override
                public final void run() {
                    focusHelper.onAutoFocusMoving(start);
                }
            });
        }
    }

    /**
     * Closes the controller, drops its error callback and releases the shared CameraHolder; state
     * becomes -1.
     */
    private void releaseCameraDevice() {
        if (cameraController != null) {
            cameraController.release();
            cameraController.setErrorCallback(null);
            CameraHolder.getInstance().release();
            cameraController = null;
            cameraState = -1;
            if (focusHelper != null) {
                focusHelper.onCameraReleased();
            }
        }
    }


    /**
     * A Handler made without a looper is bound to the constructing thread's looper, so the startup
     * thread's messages run there.
     */
    private final class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INITIALIZE: {
                    // Applies the aspect ratio, loads the shutter sound once and removes any
                    // leftover open-failure dialog; getContext must be a FragmentActivity.
                    updateAspectRatio();

                    if (shutterSoundPlayer == null) {
                        shutterSoundPlayer = new ShutterSoundPlayer();
                        shutterSoundPlayer.load();
                    }

                    FragmentTransaction ft =
                            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
                    Fragment fragment = ((FragmentActivity) getContext()).getSupportFragmentManager()
                            .findFragmentByTag(TAG_CAMERA_PERMISSION_DIALOG);
                    if (fragment != null) {
                        ft.remove(fragment);
                        ft.commit();
                    }
                    AnalyticsTracker.instance.cameraOpened = true;

                    break;
                }
                case MSG_SHOW_ERROR_MESSAGE: {
                    // Clearing startUpThread lets a later surface or resume try the startup again;
                    // the dialog is shown only if none is already open.
                    startUpThread = null;
                    FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager()
                            .beginTransaction();
                    if (((FragmentActivity) getContext()).getSupportFragmentManager()
                            .findFragmentByTag(TAG_CAMERA_PERMISSION_DIALOG) == null) {
                        String title = getContext().getString(R.string.turn_on_camera_title);
                        String message = getContext().getString(R.string.camera_permission_description);
                        String nagetiveText = getContext().getString(R.string.ok);
                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(title, message, 0, null, nagetiveText, false);
                        if (getContext() instanceof ConfirmDialog.ConfirmDialogListener) {
                            confirmDialog.listener = (ConfirmDialog.ConfirmDialogListener) getContext();
                        }
                        confirmDialog.show(transaction, TAG_CAMERA_PERMISSION_DIALOG);
                        AnalyticsTracker.instance.cameraOpened = false;
                    }
                    break;
                }
                case MSG_UPDATE_CAMERA_CALLBACK:
                    // Sent once per preview start by the first frame: focus reset is scheduled,
                    // the preview is marked ready and the listener told.
                    scheduleFocusReset();
                    onPreviewReady();
                    if (viewListener != null) {
                        viewListener.onEnterPreview();
                    }
                    break;
                case MSG_SWAP_CAMERA:
                    // The reopen runs 300 ms later while the switch animation plays; the animation
                    // listener does nothing.
                    postDelayed(new Runnable() {
                        public final void run() {
                            reopenCamera();
                        }
                    }, 300L);
                    mCameraRenderer.playSwitchAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                case MSG_UPDATE_CAMERA:
                    // Sizes, aspect ratio and preview are redone only when the animation ends; any
                    // failure shows the open-failure dialog.
                    mCameraRenderer.playSwitchAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            try {
                                updatePreviewSizes();
                                updateAspectRatio();
                                startCameraPreview();
                            } catch (Exception e) {
                                messageHandler.sendEmptyMessage(MSG_SHOW_ERROR_MESSAGE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    break;
                case MSG_UPDATE_CAMERA_AFTER_CAPTURE:
                    restartPreview();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Fires for every frame but posts only once until startCameraPreview clears the flag;
     * resetCameraState removes it.
     */
    private final android.hardware.Camera.PreviewCallback previewCallback = new android.hardware.Camera.PreviewCallback() {
        public final void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
            if (cameraController != null && !previewCallbackPending) {
                previewCallbackPending = true;
                messageHandler.sendEmptyMessage(MSG_UPDATE_CAMERA_CALLBACK);
            }
        }
    };

    /**
     * Opens the camera off the main thread; cancelled is checked before opening so release can
     * stop a thread that has not begun.
     */
    private final class StartUpThread extends Thread {
        volatile boolean cancelled;

        public StartUpThread(String name) {
            super(name);
        }

        @Override
        public final void run() {
            try {
                if (cancelled) {
                    return;
                }

                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                int cameraId = CameraHardware.getCameraId(cameraInfo, activeCamera);
                cameraController = DensityUtils.openCamera(activity, cameraId);
                loadCropTypes();
                cameraParameters = cameraController.getParameters();

                // FocusController is created once, on the main looper, and reused across reopens.
                if (focusHelper == null) {
                    focusHelper = new FocusController(activity.getMainLooper(), focusRing, CameraView1.this);
                }

                // Queued before setupCamera, so the handler can apply the aspect ratio while setup
                // runs here.
                messageHandler.sendEmptyMessage(MSG_INITIALIZE);

                setupCamera();

                if (cancelled) {
                    return;
                }
            } catch (Exception e) {
                messageHandler.sendEmptyMessage(MSG_SHOW_ERROR_MESSAGE);
            }
        }
    }

    /**
     * When the current crop is not supported, falls back to the first supported one and updates
     * every crop field, the global default and the preference. A null or empty list changes
     * nothing.
     */
    private void loadCropTypes() {
        List<CropType> cropTypes = CameraHolder.getInstance().getSupportedCropTypes();
        if (cropTypes != null && cropTypes.size() > 0 && !cropTypes.contains(cropType)) {
            cropType = cropTypes.get(0);
            lastCropType = cropTypes.get(0);
            pendingCropType = cropTypes.get(0);
            CameraConfig.defaultCropType = cropTypes.get(0);
            AppPreferences.getInstance().setCropType(cropType);
            activeCropType = cropType;
        }
    }

    /**
     * Only while previewing: saves the preferred crop and camera for setPoster, then forces 4:3 on
     * the front camera. From the back camera it swaps cameras, and the reopen picks 4:3 sizes from
     * cropType. Returns whether it acted.
     */
    public final boolean prepareForPoster() {
        if (cameraState == 3) {
            pendingCropType = AppPreferences.getInstance().getCropType();
            pendingFrontCamera = AppPreferences.getInstance().isFrontCamera();
            cropType = CropType.CROP_TYPE_4_3;
            activeCropType = cropType;
            if (!activeCamera) {
                activeCamera = !activeCamera;
                switchCamera();
                lastCropType = cropType;
            } else {
                changeCropType(CropType.CROP_TYPE_4_3);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignored unless fromType is 2; the renderer must already exist.
     */
    public void setPIPSelected(PipBean selected) {

        if (fromType == 2) {

            selectedPip = selected;
            glRenderer.setPip(selected);


        }


    }

    public final void enableBrightness() {
        if (cameraState == 3) {
            if (glRenderer != null) {
                glRenderer.enableBrightness();
            }
            viewListener.refreshPanel();
        }
    }

    /**
     * Applies even when not previewing, unlike the enable methods.
     */
    public void setBrightness(float brightness) {
        if (glRenderer != null) {
            glRenderer.setBrightness(brightness);
        }
    }

    public final void enableExtraEffect() {
        if (cameraState == 3) {

            if (glRenderer != null) {
                glRenderer.enableExtraEffect();
            }
            viewListener.refreshPanel();
        }
    }

    /**
     * False when there is no renderer.
     */
    public boolean getAnyFilterApplied() {
        return this.glRenderer == null ? false : this.glRenderer.isAnyFilterApplied();
    }

    public final void disableExtraEffect() {
        if (cameraState == 3) {

            if (glRenderer != null) {
                glRenderer.disableExtraEffect();
            }
            viewListener.refreshPanel();
        }
    }
}
