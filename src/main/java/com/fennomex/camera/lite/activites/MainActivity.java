/*
 * Runs the live camera screen: it binds the preview, shutter, thumbnail, filter and poster panels,
 * menu and countdown, and serves as the callback target for every one of them. A shutter press
 * either captures at once through cameraView1 or starts CountDownView, whose finish captures
 * later; the saved file then returns through onPictureSaved, which scans it, logs an event, and
 * either answers an image-capture request or refreshes the thumbnail. Panel state is shared
 * through isFilterShown and isPosterShown, which hideCameraControls records and
 * restoreCameraControls replays and clears. onResume builds the MediaScanClient and enables
 * orientation tracking, and onPause tears both down and releases the camera. ConfirmDialog answers
 * come back by numeric id to onDialogButtonClick and onDialogCancel.
 */
package com.fennomex.camera.lite.activites;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.anim.AnimationEndListener;
import com.fennomex.camera.lite.anim.SlideAnimation;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.camera.CameraConstants;
import com.fennomex.camera.lite.config.CameraConfig;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.control.PanelHideListener;
import com.fennomex.camera.lite.credit.CreditTaskIds;
import com.fennomex.camera.lite.gallery.view.ImageDetailActivity;
import com.fennomex.camera.lite.makeup.utils.BitmapLoader;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.model.filter.FilterItem;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.tip.TipPopup;
import com.fennomex.camera.lite.poster.model.PosterModel;
import com.fennomex.camera.lite.poster.view.PosterScrollView;
import com.fennomex.camera.lite.sensor.DeviceOrientationListener;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.DelayedToggle;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.FeatureFlags;
import com.fennomex.camera.lite.util.FileUtils;
import com.fennomex.camera.lite.util.MediaScanClient;
import com.fennomex.camera.lite.util.NoPermissionException;
import com.fennomex.camera.lite.util.StorageUtils;
import com.fennomex.camera.lite.views.CircularImageView;
import com.fennomex.camera.lite.views.FilterListView;
import com.fennomex.camera.lite.views.cameracontrols.CameraMenu;
import com.fennomex.camera.lite.views.cameracontrols.MenuControlView;
import com.fennomex.camera.lite.views.camerapreview.CameraGuideView;
import com.fennomex.camera.lite.views.camerapreview.CameraView1;
import com.fennomex.camera.lite.views.camerapreview.CountDownView;
import com.fennomex.camera.lite.views.camerapreview.PreviewMode;
import com.fennomex.camera.lite.widget.ConfirmDialog;
import com.fennomex.camera.lite.window.FloatWindowService;

import java.io.File;
import java.util.List;

import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;
import org.njord.credit.event.CreditEvent;

/**
 * Holds no camera logic of its own: each listener callback below forwards to cameraView1,
 * menuControlView, filterController or posterListView and adjusts the surrounding controls.
 */
public class MainActivity extends BaseActivity implements
        SeekBar.OnSeekBarChangeListener, PanelHideListener, EditPageHost.Listener,
        MediaScanClient.MediaScanListener, PosterScrollView.PosterPanelListener,
        PosterScrollView.OnPosterSelectedListener, FilterListView.FilterPanelListener, CameraMenu,
        CameraView1.ViewListener, CountDownView.CountDownListener, ConfirmDialog.ConfirmDialogListener,
        DeviceOrientationListener.Callback {

    /**
     * Static, so other classes can read the current mode without an instance; it is loaded from
     * AppPreferences in onCreate and replaced in onPreviewModeChanged.
     */
    public static PreviewMode previewMode = PreviewMode.NONE;
    /**
     * Null means no photo was found; restoreCaptureButton, onPosterButtonClick and
     * openGalleryScreen check it to decide whether the thumbnail is shown or clickable.
     */
    String recentImagePath = null;
    /**
     * Static, so it outlives the activity. Each new instance resets it in onCreate, because its
     * icons start unrotated.
     */
    private static int lastIconRotation = 0;
    /**
     * Created in onResume and released and nulled in onPause, so onPictureSaved scans a file only
     * while the activity is resumed.
     */
    private MediaScanClient mediaScanClient = null;
    /**
     * Built in onCreate, enabled in onResume, disabled in onPause, and dropped with its callback
     * cleared in onDestroy.
     */
    private DeviceOrientationListener orientationListener = null;
    @Bind(R.id.takePictureButton)
    View takePictureButton;
    @Bind(R.id.recent_image_view)
    CircularImageView recentImageView;
    @Bind(R.id.seekbar_brightness)
    SeekBar seekBarBrightness;
    @Bind(R.id.menuControls)
    MenuControlView menuControlView;
    @Bind(R.id.show_filter_list_btn)
    ImageView filterListButton;
    @Bind(R.id.random_btn_view)
    ImageView filterRandomButton;
    @Bind(R.id.controls)
    View bottomControls;
    @Bind(R.id.poster_list_view)
    PosterScrollView posterListView;
    @Bind(R.id.cameraView1)
    CameraView1 cameraView1;
    @Bind(R.id.overlay)
    View overlay;
    @Bind(R.id.filterListView)
    EditPageHost filterController;
    @Bind(R.id.camera_guide_view)
    CameraGuideView cameraGuideView;
    @Bind(R.id.count_down_view)
    CountDownView countDownView;
    @Bind(R.id.floating_tip)
    View tipControlButton;
    /**
     * Read from the launching intent and carried through saved state; onHomeClick uses it to
     * decide whether a new HomeActivity must be started.
     */
    private boolean isFromHome = false;
    /**
     * Passed to menuControlView.setFlash when refreshPanel forces the flash toggle to state 1.
     */
    private final int initialState = 1;
    /**
     * Set on each shutter press; onPictureSaved logs the elapsed time divided by 200, so a 1500 ms
     * capture logs 7.
     */
    private long captureStartTime = 0;
    /**
     * True for ACTION_IMAGE_CAPTURE and for any ACTION_CHOOSER launch; it makes onPhotoTaken
     * disable the shutter and onPictureSaved return a result and finish.
     */
    private boolean isImageCaptureIntent = false;
    /**
     * The EXTRA_OUTPUT uri of a capture request, or null; while non-null, takePicture skips the
     * storage checks and hands this uri to cameraView1.
     */
    private Uri outputUri = null;
    @Bind(R.id.text_seekbar_main)
    TextView text_seekbar;
    /**
     * Built once by showRecentImageTip; as long as it is non-null no second tip is created.
     */
    TipPopup recentImageTip = null;


    @OnClick(R.id.floating_tip)
    void onClickFloatTip() {
        // Dialog id 5 confirms by starting FloatWindowService and cancels by hiding the tip
        // button.
        Analytics.logClick("usage_guide_btn", "live_view");
        String title = getString(R.string.tips);
        String description = getString(R.string.description_usage_tip);
        String cancelText = getString(R.string.camera_internal_cancel);
        String okText = getString(R.string.turn_on);

        // Id 5 routes the answer to case 5 of onDialogButtonClick and onDialogCancel.
        ConfirmDialog dialog = ConfirmDialog.newInstance(title, description, 5,
                cancelText, okText, true);
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "tipControlDialog");
        // The click is stored and timestamped whatever the user later answers in the dialog.
        AppPreferences.getInstance().markFloatTipClicked();
        //update time
        long clickTime = System.currentTimeMillis();
        AppPreferences.getInstance().setFloatTipClickTime(clickTime);
        // Only state 1 advances, to 2; any other stored state is left as it is.
        if (AppPreferences.getInstance().getFloatTipState() == 1) {
            AppPreferences.getInstance().setFloatTipState(2);
        }
    }

    @OnClick(R.id.takePictureButton)
    void takePicture() {
        // The throttle covers every path into this method, including the volume keys and
        // showFocusRing.
        if (!ClickThrottle.isClickAllowed()) return;

        // A press during a countdown acts as cancel: it stops the timer, puts back the normal
        // shutter drawable and reopens the controls hidden when the countdown began.
        if (countDownView.isCounting()) {
            countDownView.cancel();
            setButtonBackground(takePictureButton, R.drawable.border_circular);
            restoreCameraControls();
        } else {
            // Recorded before any check, so a press blocked by a storage problem still updates the
            // time base used by onPictureSaved.
            captureStartTime = System.currentTimeMillis();
            int second = AppPreferences.getInstance().getTimerSeconds();
            boolean playVoice = AppPreferences.getInstance().isTimerSoundEnabled();
            boolean isAllowed = true;
            // Storage is checked only without a caller-supplied uri; state 2 opens dialog id 3,
            // whose confirm opens SettingActivity, state 1 shows the low-storage toast, and both
            // block the capture.
            if (outputUri == null) {
                int storageState = FileUtils.getStorageState();
                if (storageState == 2) {
                    isAllowed = false;
                    String title = getString(R.string.setting_save_location);
                    String description = getString(R.string.setting_save_location_description);
                    String cancelText = getString(R.string.camera_internal_cancel);
                    String okText = getString(R.string.ok);

                    ConfirmDialog dialog = ConfirmDialog.newInstance(title, description, 3,
                            cancelText, okText, true);
                    dialog.listener = this;
                    dialog.show(getSupportFragmentManager(), "dialogSaveLocation");
                } else if (storageState == 1) {
                    Toast.makeText(getApplicationContext(), R.string.not_enough_storage,
                            Toast.LENGTH_LONG).show();
                    isAllowed = false;
                }
            }
            // A timer of 0 seconds captures now; any other value starts the countdown and the
            // capture happens in onCountDownFinished.
            if (isAllowed && second == 0) {
                cameraView1.takePicture(outputUri);
                flashOverlay();
                // Credit tasks are reported on this immediate path: one for the capture and, when
                // the current filter is not ORIGINAL, one for filter use.
                CreditManager creditClient = CreditManager.getInstance(CreditConfig.appContext);
                creditClient.completeTask(CreditTaskIds.COMPLETE_TAKE_PICTURE, new CreditEvent());
                if (!currentFilter.equals(FilterHelper.ORIGINAL)) {
                    creditClient.completeTask(CreditTaskIds.USE_ONCE_FILTER, new CreditEvent());
                }
            } else if (isAllowed) {
                // The shutter switches to the cancel drawable and the controls and poster list are
                // hidden, with hidePosterList and hideCameraControls noting which panel was open.
                countDownView.start(second, playVoice);
                setButtonBackground(takePictureButton, R.drawable.capture_delay_cancel);
                hideCameraControls();
                hidePosterList();
            }
        }
    }

    /**
     * Acts only on visible views, so a view that is already INVISIBLE or GONE keeps its state; the
     * view also stops taking clicks.
     */
    private static void hideView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            view.setClickable(false);
        }
    }

    /**
     * Set while a countdown hides the panels, read and then cleared by restoreCameraControls to
     * reopen the same panel; onPosterSelected clears isPosterShown for the empty poster.
     */
    private boolean isFilterShown;
    private boolean isPosterShown;

    private void hideCameraControls() {
        hideView(menuControlView);
        hideView(filterListButton);
        hideView(recentImageView);
        // The filter panel's visibility is read before hideView makes it INVISIBLE, otherwise the
        // open panel could not be recorded.
        if (((View) filterController).getVisibility() == View.VISIBLE) {
            isPosterShown = false;
            isFilterShown = true;
        }
        hideView((View) filterController);
        bottomControls.
                setBackgroundColor(getResources().
                        getColor(R.color.translucent));
        // GONE rather than INVISIBLE; restoreCameraControls later uses this button's visibility to
        // decide whether the thumbnail comes back.
        filterRandomButton.setVisibility(View.GONE);
    }

    private void hidePosterList() {
        // Records the poster panel as the one to reopen, and clears the filter flag so only one
        // panel is restored.
        if (posterListView.getVisibility() == View.VISIBLE) {
            isPosterShown = true;
            isFilterShown = false;
            posterListView.hide(null);
        }
    }

    @OnClick(R.id.recent_image_view)
    void openGalleryScreen() {
        if (!ClickThrottle.isClickAllowed()) return;

        // Without a recent image the tap does nothing; request code 1 ties the launch to the
        // branch in onActivityResult that shows the no_photo toast.
        if (recentImagePath != null) {
            // Opening the gallery counts as seeing the thumbnail tip, so it is not shown again.
            AppPreferences.getInstance().setThumbTipShown();
            Analytics.logShow("photos_page", "live_view");
            Intent intent = new Intent(this, ImageDetailActivity.class);
            intent.putExtra("isFromDCIM", true);
            intent.putExtra("canShowRate", true);
            intent.putExtra("from_source", "live_view");
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Works as a three-way toggle: with the poster list open it swaps to the filter look, with the
     * filter panel open it closes it and grows the shutter, and otherwise it opens the filter
     * panel and shrinks the shutter.
     */
    @OnClick(R.id.show_filter_list_btn)
    void openFilterList() {
        if (!ClickThrottle.isClickAllowed()) return;

        Analytics.logShow("filter_view", "live_view");

        // The submenu is closed first so it never stays over a panel being opened.
        menuControlView.closeSubMenu();
        if (posterListView.getVisibility() == View.VISIBLE) {

            // Here the poster list is hidden with this activity as listener, and the shutter is
            // not resized because the poster list had already shrunk it.
            posterListView.hide(this);
            recentImageView.setVisibility(View.GONE);
            filterRandomButton.setVisibility(View.VISIBLE);
            filterListButton.setImageResource(R.drawable.filter_close_icon);
            bottomControls.
                    setBackgroundColor(getResources().
                            getColor(R.color.colorAccentBlack_40));

        } else if (filterController.getViewVisibility() == View.VISIBLE) {
            filterController.hide(null);
            restoreCaptureButton();
            filterRandomButton.setVisibility(View.GONE);
            bottomControls.
                    setBackgroundColor(getResources().
                            getColor(R.color.translucent));
        } else {
            filterController.show();
            showFilterMode(true);
            filterRandomButton.setVisibility(View.VISIBLE);
            bottomControls.
                    setBackgroundColor(getResources().
                            getColor(R.color.colorAccentBlack_40));
        }
        // Runs in all three branches, so every toggle resets the renderer's last-clicked list to 0
        // before the icons are refreshed.
        cameraView1.setFilterRendererLastClickedList(0);
        menuControlView.refreshIcons();
    }

    @OnClick(R.id.random_btn_view)
    void setFilterRandomButton() {
        if (!ClickThrottle.isClickAllowed()) return;

        final List<FilterItem> filterList = filterController.getFilterList();

        // At least two filters are needed; a null or shorter list leaves the selection unchanged.
        if (filterList == null || filterList.size() < 2)
            return;

        // The index runs from 0 to count minus 2: with 5 filters, size is 4 and Math.random() * 4
        // truncates to 0 through 3.
        final int size = filterList.size() - 1;
        final int randomIndex = (int) (Math.random() * size);
        // The selection is posted to cameraView1's queue, so it runs on the UI thread after the
        // current click has finished.
        cameraView1.post(new Runnable() {
            @Override
            public void run() {
                int id = filterList.get(randomIndex).filter.id;
                filterController.selectFilter(id);
            }
        });

    }

    private void restoreCaptureButton() {
        // The shutter animates from 45/68 of take_picture_size back to full size over 300 ms; for
        // 136 px it grows from 90 px to 136 px.
        final int targetSize = (int) getResources().getDimension(R.dimen.take_picture_size);
        final int initSize = targetSize * 45 / 68;
        ValueAnimator va = ValueAnimator.ofInt(initSize, targetSize);

        // The same LayoutParams object is mutated on each frame and set again, with requestLayout
        // so the new size is laid out.
        final ViewGroup.LayoutParams layoutParams = takePictureButton.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.height = value;
                layoutParams.width = value;
                takePictureButton.setLayoutParams(layoutParams);
                takePictureButton.requestLayout();
            }
        });
        va.setDuration(300);
        va.start();
        // The thumbnail returns only when a recent image exists; otherwise any running pop
        // animation is cleared and it is removed from the layout.
        if (recentImagePath != null) {
            recentImageView.setVisibility(View.VISIBLE);
        } else {
            recentImageView.clearAnimation();
            recentImageView.setVisibility(View.GONE);
        }
        filterRandomButton.setVisibility(View.GONE);
        filterListButton.setImageResource(R.drawable.main_btn_filter);
        bottomControls.
                setBackgroundColor(getResources().
                        getColor(R.color.translucent));
    }

    /**
     * Runs the reverse of restoreCaptureButton, shrinking the shutter from full size to 45/68 of
     * it; only with primary true does it also switch the bottom bar to the filter look, which the
     * poster path skips by passing false.
     */
    private void showFilterMode(boolean primary) {
        final int targetSize = (int) getResources().getDimension(R.dimen.take_picture_size);
        final int initSize = targetSize * 45 / 68;
        ValueAnimator va = ValueAnimator.ofInt(targetSize, initSize);

        final ViewGroup.LayoutParams layoutParams = takePictureButton.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutParams.height = value;
                layoutParams.width = value;
                takePictureButton.setLayoutParams(layoutParams);
                takePictureButton.requestLayout();
            }
        });
        va.setDuration(300);
        va.start();

        if (primary) {
            recentImageView.clearAnimation();
            recentImageView.setVisibility(View.GONE);
            filterRandomButton.setVisibility(View.VISIBLE);
            filterListButton.setImageResource(R.drawable.filter_close_icon);
            bottomControls.
                    setBackgroundColor(getResources().
                            getColor(R.color.colorAccentBlack_40));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again in onRestoreInstanceState, where the saved value replaces this one.
        isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        if (isFromHome) {
            Analytics.logShow("live_view", "home_page");
        }

        Point navigationBarSize = null;
        // With fullscreen on, the window draws under the navigation bar, and the bar's height
        // becomes the bottom margin of the controls further down.
        if (FeatureFlags.isFullscreenEnabled()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            navigationBarSize = DensityUtils.getNavigationBarSize(this);
        }
        // The content view must exist before ButterKnife.bind, which fills every @Bind field from
        // it.
        setContentView(R.layout.camera_preview);
        ButterKnife.bind(this);
        // Each new screen starts with the menu collapsed and the menu view's static state reset.
        AppPreferences.getInstance().setLastMenuState(0);
        AppPreferences.getInstance().setMenuExpanded(false);
        MenuControlView.resetStaticState();
        // A stored crop type wins over the default; if none is stored, the current default is
        // saved so later reads find a value.
        CropType cropType = AppPreferences.getInstance().getCropType();
        if (cropType == null) {
            AppPreferences.getInstance().setCropType(CameraConfig.defaultCropType);
        } else {
            CameraConfig.defaultCropType = cropType;
        }
        // The crop type and active camera are set on cameraView1 before initialize is called with
        // this activity as its listener.
        cameraView1.setActiveCropType(CameraConfig.defaultCropType);
        if (navigationBarSize != null) {
            RelativeLayout.LayoutParams bottomControlsParams = (RelativeLayout.LayoutParams) bottomControls.getLayoutParams();
            bottomControlsParams.setMargins(0, 0, 0, navigationBarSize.y);
            bottomControls.setLayoutParams(bottomControlsParams);
        }
        boolean activeCam = AppPreferences.getInstance().getActiveCamera();
        cameraView1.setActiveCamera(activeCam);

        DensityUtils.onActivityCreate(this);

        cameraView1.initialize(this, this, filterController, posterListView);
        countDownView.setListener(this);
        // Reset here because the freshly inflated icons have no rotation yet, so the first
        // orientation event must rotate them.
        lastIconRotation = 0;
        orientationListener = new DeviceOrientationListener(this, this);

        menuControlView.setCameraMenu(this);
        // Passing null looks up the newest image; false skips the pop animation and the tip.
        loadRecentImage(null, false);

        Intent intent = getIntent();
        String action = intent.getAction();

        // For a capture request, EXTRA_OUTPUT becomes outputUri when present, and the home button
        // and thumbnail are hidden.
        isImageCaptureIntent = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        if (isImageCaptureIntent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                outputUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            }
            hideControlsForImageCapture();
        } else {
            // Any ACTION_CHOOSER launch sets the capture flag, even when none of its initial
            // intents turns out to be a capture request.
            isImageCaptureIntent = Intent.ACTION_CHOOSER.equals(action);
            if (isImageCaptureIntent) {
                Parcelable[] chooserIntents = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
                if (chooserIntents != null) {
                    // A non-Intent entry finishes the activity; the first ACTION_IMAGE_CAPTURE
                    // entry supplies the output uri and hides the controls, and the loop stops
                    // there.
                    for (int i = 0; i < chooserIntents.length; i++) {
                        if (!(chooserIntents[i] instanceof Intent)) {
                            finish();
                            break;
                        }
                        Intent curIntent = (Intent) chooserIntents[i];
                        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(curIntent.getAction())) {
                            if (curIntent.getExtras() != null) {
                                outputUri = (Uri) curIntent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
                            }
                            hideControlsForImageCapture();
                            break;
                        }
                    }
                }
            }
        }
        // The filter panel is configured, given this activity as listener and loaded before
        // menuControlView receives it.
        filterController.setFilterType(0);
        filterController.setListener(this);
        if (filterController instanceof FilterListView) {
            ((FilterListView) filterController).setMainControlLayout(this);
        }
        filterController.loadFilters();
        menuControlView.setFilterView((FilterListView) filterController);
        posterListView.setOnPosterSelectedListener(this);
        seekBarBrightness.setOnSeekBarChangeListener(this);

        // When the camera guide will appear, a requested filter is applied after 2200 ms, and with
        // the 900 ms in applyFilterDelayed it opens at 3100 ms, after the guide shows at 1300 ms;
        // the credit flag is not read on this path.
        if (AppPreferences.getInstance().shouldShowCameraGuide()) {
            cameraView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The intent is read when the runnable runs, not when it is posted.
                    int gotoFilterId = getIntent().getIntExtra("gotoFilterId", 0);
                    if (gotoFilterId != 0) {
                        applyFilterDelayed(gotoFilterId);
                    }
                }
            }, 2200);
        } else {
            // Without the guide, a credit filter task opens the filter list after 300 ms and takes
            // priority over gotoFilterId.
            boolean isCreditFilterTask = getIntent().getBooleanExtra("isCreditFilterTask", false);
            int gotoFilterId = getIntent().getIntExtra("gotoFilterId", 0);
            if (isCreditFilterTask) {
                cameraView1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openFilterList();
                    }
                }, 300);
            } else if (gotoFilterId != 0) {
                applyFilterDelayed(gotoFilterId);
            }
        }
        // Loaded after the intent handling; onPreviewModeChanged updates it while the screen is
        // open.
        previewMode = PreviewMode.fromValue(AppPreferences.getInstance().getPreviewMode());
        if (AppPreferences.getInstance().shouldShowCameraGuide()) {
            cameraView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cameraGuideView.setVisibility(View.VISIBLE);
                    cameraGuideView.show();
                }
            }, 1300);
        }
    }

    /**
     * Waits 900 ms, then opens the filter list only when selectFilter reports that the id was
     * found and selected.
     */
    private void applyFilterDelayed(final int id) {
        cameraView1.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = filterController.selectFilter(id);
                if (result) {
                    openFilterList();
                }
            }
        }, 900);
    }

    /**
     * The keys written here must match those read in onRestoreInstanceState, and each child view
     * saves under its own keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isFromHome", this.isFromHome);
        cameraView1.saveState(outState);
        posterListView.saveState(outState);
        filterController.saveState(outState);
        outState.putBoolean("deviceHaveFrontCamera", menuControlView.deviceHaveFrontCamera);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        this.isFromHome = savedInstanceState.getBoolean("isFromHome");
        cameraView1.restoreState(savedInstanceState);
        posterListView.restoreState(savedInstanceState);
        filterController.restoreState(savedInstanceState);
        // Restores the front-camera flag that setFlashOn sets.
        menuControlView.deviceHaveFrontCamera = savedInstanceState.getBoolean("deviceHaveFrontCamera");
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys act as the shutter; returning true consumes the event, so the system
        // volume does not change.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                takePicture();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                takePicture();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            dismissRecentImageTip();
        }
    };
    // Dismisses the recent image tip after five seconds
    final DelayedToggle<Boolean> tipTimer = new DelayedToggle<>(Boolean.TRUE, Boolean.FALSE, 5000, hideTipRunnable);
    /**
     * Starts at ORIGINAL and changes in onFilterSelected; takePicture compares it for the credit
     * task and onPictureSaved logs its id.
     */
    private Filter currentFilter = FilterHelper.ORIGINAL;
    /**
     * This flag and the one below are kept only so onPictureSaved can log them as 1 or 0.
     */
    private boolean isVignetteEnabled = false;
    private boolean isBeautyEnabled = false;

    private void showRecentImageTip() {
        // A tip is built only once and only while the thumbnail is visible; tipTimer.resume starts
        // the five-second countdown to hideTipRunnable.
        if (recentImageTip == null && recentImageView.getVisibility() == View.VISIBLE) {
            TipPopup.Builder builder = new TipPopup.Builder(this);
            builder.anchorView = recentImageView;
            builder.text = getString(R.string.thumb_tip);
            builder.gravity = Gravity.TOP;
            builder.dismissOnTouch = true;
            builder.dismissListener = new TipPopup.DismissListener() {
                @Override
                public void onTipDismissed() {
                    // Closing the tip by touch also marks it as seen, so later captures do not
                    // show it again.
                    AppPreferences.getInstance().setThumbTipShown();
                }
            };
            recentImageTip = builder.build();
            recentImageTip.show();
            tipTimer.resume();
        }
    }

    /**
     * The tip is marked as seen even when none was built; the field keeps its reference, so
     * showRecentImageTip does not build another tip for this instance.
     */
    private void dismissRecentImageTip() {
        if (recentImageTip != null) {
            recentImageTip.dismiss();
        }
        AppPreferences.getInstance().setThumbTipShown();
    }

    @Override
    public void onResume() {
        if (AppPreferences.getInstance().getThemeColor() == 3) {
            AppPreferences.getInstance().setThemeColor(0);
        }

        // The floating-tip button starts hidden each resume and is shown again through
        // setPanelVisibility.
        tipControlButton.setVisibility(View.INVISIBLE);
        // Cleared before super.onResume, so the preview is no longer marked paused once the
        // activity is resumed.
        cameraView1.paused = false;
        super.onResume();
        // A new client is needed each resume because onPause releases and nulls it.
        if (mediaScanClient == null) {
            mediaScanClient = new MediaScanClient(this, this);

        }
        // The newest image is looked up again from storage, without animation.
        loadRecentImage(null, false);

        if (orientationListener != null) {
            orientationListener.enable();
        }
        cameraView1.resume();
        menuControlView.refreshIcons();
        // Reopens any controls or panel hidden by a countdown that onPause canceled.
        restoreCameraControls();
        // Runs only when a secondary storage path exists, the SD card is the chosen location and
        // document trees are supported.
        if (StorageUtils.secondaryStoragePath != null && !StorageUtils.secondaryStoragePath.isEmpty()) {
            if (AppPreferences.getInstance().isSdCardStorageSelected() && FeatureFlags.supportsDocumentTree) {
                // Probes write access to the secondary storage
                try {
                    // trace.txt is created in primary storage if missing and copied to the SD
                    // card; failure to write throws, and only NoPermissionException leads to the
                    // dialog.
                    File trace = new File(StorageUtils.primaryStoragePath, "trace.txt");
                    if (!trace.exists()) trace.createNewFile();
                    File sdCardTrace = new File(StorageUtils.secondaryStoragePath, "trace.txt");
                    FileUtils.copyFile(this, trace.getAbsolutePath(), sdCardTrace.getAbsolutePath());
                } catch (Exception e) {
                    if (e instanceof NoPermissionException) {
                        // The asked flag is stored before the dialog appears, so the prompt is
                        // shown once however the user answers.
                        if (AppPreferences.getInstance().shouldAskSdCardPermission()) {
                            AppPreferences.getInstance().setSdCardPermissionAsked();
                            String title = getString(R.string.sd_card_permission_title);
                            String description = getString(R.string.sd_card_permission_description);
                            String cancelText = getString(R.string.camera_internal_cancel);
                            String okText = getString(R.string.turn_on);


                            // Dialog id 2 confirms by opening the document-tree picker and cancels
                            // by clearing the SD card selection.
                            ConfirmDialog dialog = ConfirmDialog.newInstance(title, description, 2,
                                    cancelText, okText, true);
                            dialog.listener = this;
                            dialog.show(getSupportFragmentManager(), "sdCardPermissionDialog");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // The client is released and nulled first, so a picture saved later skips the scan.
        if (mediaScanClient != null) {
            mediaScanClient.release();
            mediaScanClient = null;
        }
        // A running countdown is canceled and the shutter drawable put back; the hidden controls
        // reappear through restoreCameraControls in onResume.
        countDownView.cancel();
        setButtonBackground(takePictureButton, R.drawable.border_circular);
        cameraView1.pause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onPause();
        // The camera is released after super.onPause, following cameraView1.pause.
        cameraView1.release();
    }

    @Override
    public void onDestroy() {
        // The renderer is released here rather than in onPause, so it lasts across pause and
        // resume.
        cameraView1.releaseRenderer();
        if (orientationListener != null) {
            orientationListener.disable();
            // The callback is cleared so the listener no longer refers to this activity.
            orientationListener.callback = null;
            orientationListener = null;
        }
        if (filterController != null) {
            filterController.release();
        }
        if (recentImageTip != null) {
            recentImageTip.dismiss();
            recentImageTip = null;
        }
        DensityUtils.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the submenu, then cancels a countdown, and only then leaves the
        // screen.
        if (menuControlView.subMenuOptions.isShown()) {
            menuControlView.closeSubMenu();
        } else if (countDownView.isCounting()) {
            countDownView.cancel();
            restoreCameraControls();
            setButtonBackground(takePictureButton, R.drawable.border_circular);//change icon
        } else {
            super.onBackPressed();
            // The slide transition is used only when another activity lies below in the task.
            if (!isTaskRoot()) {
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        }
    }


    /**
     * A null path means the newest image is looked up; primary true, used after a capture, plays a
     * pop animation and may show the thumbnail tip.
     */
    private void loadRecentImage(String path, final boolean primary) {
        if (path == null) {
            recentImagePath = DensityUtils.getLatestImagePath(this);
        } else {
            recentImagePath = path;
        }
        // Glide runs from the UI thread and loads the thumbnail with no disk cache, so the current
        // file is read each time.
        if (recentImagePath != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
//                If Build.VERSION.SDK_INT >= 17, make sure the Activity is not destroyed.
                    if (Build.VERSION.SDK_INT < 17 || !(isDestroyed())) {
                        if (!MainActivity.this.isFinishing()) {
                            Glide.with(MainActivity.this)
                                    .load(recentImagePath)
                                    .asBitmap()
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                                    .centerCrop()
                                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(MainActivity.this.recentImageView) {
                                        @Override
                                        protected void setResource(Bitmap bitmap) {
                                            MainActivity.this.recentImageView.setClickable(true);
                                            MainActivity.this.recentImageView.setImageBitmap(bitmap);
                                            // The thumbnail starts invisible and scales from 0 to
                                            // full size about its center over 200 ms, but only
                                            // while the random-filter button is hidden; with the
                                            // filter panel open it stays invisible.
                                            if (primary) {
                                                MainActivity.this.recentImageView.setVisibility(View.INVISIBLE);
                                                ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                                anim.setDuration(200);
                                                anim.setRepeatCount(0);
                                                if (MainActivity.this.filterRandomButton.getVisibility() != View.VISIBLE) {
                                                    MainActivity.this.recentImageView.startAnimation(anim);
                                                    MainActivity.this.recentImageView.setVisibility(View.VISIBLE);
                                                }
                                                // The tip is offered only once the thumbnail is
                                                // visible, which showRecentImageTip checks.
                                                if (!AppPreferences.getInstance().isThumbTipShown()) {
                                                    MainActivity.this.showRecentImageTip();
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        } else {
            // With no image, the thumbnail is cleared, made unclickable and removed, through a
            // post so it runs on the UI thread.
            recentImageView.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.recentImageView.setClickable(false);
                    MainActivity.this.recentImageView.setImageDrawable(null);
                    MainActivity.this.recentImageView.clearAnimation();
                    MainActivity.this.recentImageView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public final void onSwitchCamera() {
        // Nothing happens when flipCamera reports that the camera could not be flipped.
        if (cameraView1.flipCamera()) {
            boolean activeCamera = cameraView1.getActiveCamera();
            // The new camera is stored only while no poster is selected, so a poster's camera
            // choice does not become the saved default.
            if (posterListView.getSelectedPosterType().isEmptyPoster()) {
                AppPreferences.getInstance().setActiveCamera(activeCamera);
            }
            cameraView1.switchCamera();

            menuControlView.refreshIcons();
            // In default mode the effect indicator follows getActiveCamera: on when it returns
            // true, off otherwise.
            if (cameraView1.isDefaultMode()) {
                if (activeCamera) {
                    menuControlView.setEffectActive(true);
                } else {
                    menuControlView.setEffectActive(false);
                }
            }
            // The switch-camera guide appears 1600 ms after the switch when preferences still ask
            // for it.
            if (AppPreferences.getInstance().shouldShowSwitchCameraGuide()) {
                cameraView1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraGuideView.setVisibility(View.VISIBLE);
                        cameraGuideView.show();
                    }
                }, 1600);
            }
        }
    }

    @Override
    public final void onHomeClick() {
        Analytics.logShow("home_page", "live_view");
        // A new HomeActivity is started unless this screen was opened from home and other
        // activities remain below it; the activity finishes in both cases.
        if (!isFromHome || isTaskRoot())
        {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }


    /**
     * The poster list opens only when a poster is selected or prepareForPoster returns true.
     * That call happens only when the selection is the empty poster, because of short-circuit
     * evaluation.
     */
    @Override
    public final void onPosterButtonClick() {
        Analytics.logShow("poster_view", "live_view");
        // With the filter panel open, it is hidden with this activity as listener and the
        // thumbnail and bar return, but the shutter size is not changed here.
        if (filterController.getViewVisibility() == View.VISIBLE) {
            filterController.hide(this);
            if (recentImagePath != null) {
                recentImageView.setVisibility(View.VISIBLE);
            } else {
                recentImageView.clearAnimation();
                recentImageView.setVisibility(View.GONE);
            }
            filterRandomButton.setVisibility(View.GONE);
            filterListButton.setImageResource(R.drawable.main_btn_filter);
            bottomControls.
                    setBackgroundColor(getResources().
                            getColor(R.color.translucent));

        } else if (posterListView.getVisibility() == View.VISIBLE) {
            // An open poster list is hidden and the shutter grown back to full size.
            posterListView.hide(null);
            restoreCaptureButton();
        } else if (!posterListView.getSelectedPosterType().isEmptyPoster() || cameraView1.prepareForPoster()) {
            posterListView.show();
            showFilterMode(false);
        }
    }

    @Override
    public final void onVignetteEnabled() {
        // Turning the vignette on marks the effect indicator at once, but turning it off clears it
        // only in default mode.
        isVignetteEnabled = true;
        cameraView1.enableExtraEffect();
        menuControlView.setEffectActive(true);

    }

    @Override
    public final void onVignetteDisabled() {
        isVignetteEnabled = false;
        cameraView1.disableExtraEffect();
        if (cameraView1.isDefaultMode()) {
            menuControlView.setEffectActive(false);
        }
    }

    @Override
    public final void onBlurEnabled(boolean blur) {
        // Blur follows the same rule: on marks the indicator, off clears it only in default mode.
        cameraView1.showBlurMask(blur);
        menuControlView.setEffectActive(true);
    }

    @Override
    public final void onBlurDisabled() {
        cameraView1.ClearBlurEffectSource();
        if (cameraView1.isDefaultMode()) {
            menuControlView.setEffectActive(false);
        }
    }

    @Override
    public final void onCropTypeChanged(CropType cropType) {
        // The crop type is set as active before the view is told to change to it.
        cameraView1.setActiveCropType(cropType);
        cameraView1.changeCropType(cropType);
    }

    @Override
    public final void onFlashModeChanged(int mode) {
        cameraView1.setFlashMode(mode);
    }

    @Override
    public final void onPreviewModeChanged(int mode) {
        // Only the static field changes; PreviewMode.fromValue maps the menu's int.
        previewMode = PreviewMode.fromValue(mode);
    }

    @Override
    public final boolean getActiveCamera() {
        return cameraView1.getActiveCamera();
    }

    @Override
    public final int getCameraState() {
        return cameraView1.getCameraState();
    }

    @Override
    public final void onBeautyToggled(boolean enabled) {
        // Stored for the capture event; the indicator is cleared on disable only in default mode.
        isBeautyEnabled = enabled;
        if (enabled) {
            cameraView1.enableFilterEffect();
            menuControlView.setEffectActive(true);
        } else {
            cameraView1.disableFilterEffect();
            if (cameraView1.isDefaultMode()) {
                menuControlView.setEffectActive(false);
            }
        }
    }

    // Dialog Listener
    @Override
    public final void onDialogButtonClick(int id) {
        // Ids 0 and 1 are handled here, but only ids 2, 3 and 5 are raised in this class; cancel
        // handling exists for ids 2 and 5 alone.
        switch (id) {
            case 0:
                finish();
                break;
            case 1:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package uri makes the settings screen open on this app's details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // resolveActivity returns null when no activity handles the intent, and then
                // nothing is started.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    this.startActivity(intent);
                }
                break;
            case 2:
                // Request code 1640 ties the picker to the branch in onActivityResult that stores
                // the chosen tree.
                if (FeatureFlags.supportsDocumentTree) {
                    try {
                        Intent sdCardIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        sdCardIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                        // Failure to launch the picker clears the SD selection, as a cancel does.
                        this.startActivityForResult(sdCardIntent, 1640);
                    } catch (Exception ignored) {
                        AppPreferences.getInstance().setSdCardStorageSelected(false);
                        Toast.makeText(this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;

            case 5:
                Analytics.logClick("usage_guide_dialog_confirm_btn", "usage_guide_dialog");
                // Confirming hides the in-screen tip button before the floating window service
                // starts.
                tipControlButton.setVisibility(View.GONE);
                FloatWindowService.start(CameraApp.getContext(), new FloatWindowService.Options(
                        false, -1, -1
                ));
                DensityUtils.onFloatWindowEnabled(CameraApp.getContext());
                break;
        }
    }

    @Override
    public final void onDialogCancel(int id) {
        switch (id) {
            case 2:
                // Declining the SD prompt falls back from the SD card as the save location.
                AppPreferences.getInstance().setSdCardStorageSelected(false);
                break;
            case 5:
                tipControlButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        cameraView1.setOrientation(orientation);
        // Orientations that give index -1 leave everything as it was, including the camera
        // orientation already set above.
        int index = DensityUtils.getOrientationIndex(orientation);
        if (index != -1) {
            int degrees = CameraConstants.orientationDegrees.get(index);
            // Icons are rotated only when the angle differs from lastIconRotation, so steady
            // readings do not restart the rotation.
            if (degrees != lastIconRotation) {
                DensityUtils.rotateView(menuControlView.homeButton, degrees);
                DensityUtils.rotateView(menuControlView.posterListButton, degrees);
                DensityUtils.rotateView(menuControlView.switchCamera, degrees);
                DensityUtils.rotateView(menuControlView.moreButton, degrees);
                DensityUtils.rotateView(menuControlView.beautyToggleButton, degrees);
                DensityUtils.rotateView(menuControlView.timerToggleButton, degrees);
                menuControlView.subMenuOptions.setIconRotation(degrees);
                DensityUtils.rotateView(recentImageView, degrees);
                DensityUtils.rotateView(filterListButton, degrees);
                filterController.setIconRotation(degrees);
                lastIconRotation = degrees;
            }
            // Runs for every valid index, even when the icons were not rotated.
            cameraView1.setIconOrientation(degrees);
        }
    }

    @Override
    public final void setFlashOn(boolean show) {
        // Only true has an effect: it marks the device as having a front camera and shows the
        // switch button; false changes nothing.
        if (show) {
            menuControlView.deviceHaveFrontCamera = true;
            menuControlView.switchCamera.setVisibility(View.VISIBLE);
            menuControlView.switchCamera.setClickable(true);
        }
    }

    @Override
    public final boolean isBusy() {
        // Reports busy while the submenu is open.
        return menuControlView.subMenuOptions.isShown();
    }

    @Override
    public final void dismissOverlay() {
        menuControlView.closeSubMenu();
        boolean restoreCapture = false;
        // The visibility of both panels is read before they are hidden, since only an open panel
        // had shrunk the shutter that must now grow back.
        if (posterListView.getVisibility() != View.VISIBLE
                && filterController.getViewVisibility() != View.VISIBLE) {
            restoreCapture = false;
        } else {
            restoreCapture = true;
        }
        posterListView.hide(null);
        filterController.hide(null);
        if (restoreCapture) {
            restoreCaptureButton();
        }
    }

    @Override
    public final void onPhotoTaken() {
        // For a capture request the shutter stops taking clicks after one photo, since
        // onPictureSaved then returns it and finishes.
        if (isImageCaptureIntent) {
            takePictureButton.setClickable(false);
        }
    }

    @Override
    public final void setPanelVisibility(int visibility) {
        // The tip button sits above the filter panel: y is the panel's top minus the button height
        // and the margin, so 1500 minus 120 minus 32 gives 1348.
        int tipHeight = tipControlButton.getHeight();
        int margin = getResources().getDimensionPixelSize(R.dimen.volume_button_bottom_margin);
        int y = filterController.getVerticalPosition() - tipHeight - margin;
        tipControlButton.setY(y);
        tipControlButton.setVisibility(visibility);
    }

    @Override
    public final PosterModel getPoster() {
        return posterListView.getSelectedPosterType();
    }

    @Override
    public final Filter getFilter() {
        // Reads the filter from the panel, not from currentFilter; the hard cast expects
        // filterController to be a FilterListView.
        return ((FilterListView) filterController).getSelectedFilterType();
    }

    /** The live view shows no PIP overlay, so it has none to turn. */
    @Override
    public final void rotateOverlay(int type) {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the document-tree request, a root of the SD card is saved and given persistable read
        // and write permission; any other tree, or a canceled picker, clears the SD selection and
        // reports failure.
        if (requestCode == 1640) {
            if (resultCode == RESULT_OK) {
                Uri treeUri = data.getData();
                // If document trees are unsupported, a successful result changes nothing.
                if (FeatureFlags.supportsDocumentTree) {
                    if (FileUtils.isSdCardRoot(treeUri)) {
                        FileUtils.saveSdCardUri(treeUri.toString());
                        getApplicationContext().getContentResolver().takePersistableUriPermission(Uri.parse(treeUri.toString()),
                                (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        Toast.makeText(this, R.string.authorization_success, Toast.LENGTH_LONG).show();
                    } else {
                        AppPreferences.getInstance().setSdCardStorageSelected(false);
                        Toast.makeText(this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                AppPreferences.getInstance().setSdCardStorageSelected(false);
                Toast.makeText(this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_photo),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void flashOverlay() {
        // The overlay fades from opaque to clear over one second at a linear rate.
        overlay.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        overlay.startAnimation(alphaAnimation);
        overlay.setVisibility(View.INVISIBLE);
    }

    private void hideControlsForImageCapture() {
        // Acts only when the screen serves a capture request; the home button and thumbnail are
        // hidden and made unclickable.
        if (isImageCaptureIntent) {
            menuControlView.homeButton.setVisibility(View.INVISIBLE);
            menuControlView.homeButton.setClickable(false);
            recentImageView.clearAnimation();
            recentImageView.setVisibility(View.GONE);
            recentImageView.setClickable(false);
        }
    }

    /**
     * Scans the saved file and logs a capture event, then loads it as the new thumbnail with the
     * pop animation, or hands it back to a capture request. The scan is skipped while paused, because onPause nulls mediaScanClient.
     * With no legacy Camera.Parameters, an event is logged only when the controller reports
     * Camera2, using event data from cameraView1 and camera_api_s "2". Otherwise the fields are
     * read from the parameters and camera_api_s is "1".
     */
    public final void onPictureSaved(String path, int width, int height) {
        if (mediaScanClient != null) {
            mediaScanClient.scanFile(path);
        }

        Camera.Parameters params = cameraView1.getCameraParameters();
        if (params == null) {
            // A missing controller counts as not Camera2, so no event is logged.
            if (cameraView1.cameraController != null ? cameraView1.cameraController.isCamera2() : false) {
                Bundle eventParameter = cameraView1.getPhotoTakeEventData();
                if (eventParameter != null) {
                    // Display.getRotation returns a Surface rotation constant, logged as its
                    // number in text.
                    String rotation = String.valueOf((((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                            getDefaultDisplay().
                            getRotation()));
                    eventParameter.putString("rotation_s", rotation);
                    //1-90,2-180,3-270.
                    eventParameter.putInt("width_l", width);
                    eventParameter.putInt("height_l", height);
                    eventParameter.putString("from_source_s", "main");
                    // Elapsed time since the shutter press, counted in 200 ms steps with the
                    // remainder dropped: 1350 ms logs 6.
                    eventParameter.putLong("take_l", (System.currentTimeMillis() - captureStartTime) / 200);
                    eventParameter.putString("camera_face_s", cameraView1.getActiveCamera() ? "1" : "0");
                    // A selected, non-empty poster is logged by its lowercase name with the
                    // poster_ prefix.
                    if (selectedPoster != null && !selectedPoster.isEmptyPoster()) {
                        eventParameter.putString("poster_s", "poster_" + selectedPoster.name.toLowerCase());
                    }
                    eventParameter.putInt("filter_id_l", currentFilter.id);
                    eventParameter.putInt("vignette_l", isVignetteEnabled ? 1 : 0);
                    eventParameter.putInt("timer_l", AppPreferences.getInstance().getTimerSeconds());
                    eventParameter.putInt("beauty_l", isBeautyEnabled ? 1 : 0);
                    eventParameter.putString("crop_s", CropType.nameOf(AppPreferences.getInstance().getCropType()));
                    eventParameter.putString("camera_api_s", "2");
                    EventLogger.log(67240053, eventParameter);
                }
            }
        } else {
            Bundle eventParameter = new Bundle();
            String rotation = String.valueOf((((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().
                    getRotation()));
            eventParameter.putString("rotation_s", rotation);
            //1-90,2-180,3-270.
            if (params.isAutoExposureLockSupported()) {
                eventParameter.putBoolean("auto_exposure_lock_b", params.getAutoExposureLock());
            }
            if (params.isAutoWhiteBalanceLockSupported()) {
                eventParameter.putBoolean("auto_white_balance_lock_b", params.getAutoWhiteBalanceLock());
            }
            eventParameter.putInt("exposure_compensation_index_l", params.getExposureCompensation());
            eventParameter.putFloat("exposure_compensation_step_d", params.getExposureCompensationStep());
            // Indexes 0, 1 and 2 hold the near, optimal and far distances of Camera.Parameters; an
            // infinite value is replaced with -100 so a finite number is logged.
            float[] distances = new float[3];
            params.getFocusDistances(distances);
            for (int i = 0; i < 3; i++) {
                if (distances[i] == Float.POSITIVE_INFINITY) {
                    distances[i] = -100;
                }
            }
            eventParameter.putFloat("focus_distance_far_index_d", distances[2]);
            eventParameter.putFloat("focus_distance_near_index_d", distances[0]);
            eventParameter.putFloat("focus_distance_optimal_index_d", distances[1]);
            // Each optional setting is logged only when its supported list is non-null, so
            // unsupported settings are left out.
            if (params.getSupportedAntibanding() != null) {
                eventParameter.putString("antibanding_s", params.getAntibanding());
            }
            if (params.getSupportedFlashModes() != null) {
                eventParameter.putString("flash_mode_s", params.getFlashMode());
            }
            eventParameter.putString("focus_mode_s", params.getFocusMode());
            if (params.getSupportedSceneModes() != null) {
                eventParameter.putString("scene_mode_s", params.getSceneMode());
            }
            if (params.getSupportedWhiteBalance() != null) {
                eventParameter.putString("white_balance_s", params.getWhiteBalance());
            }
            if (params.isZoomSupported()) {
                eventParameter.putInt("zoom_l", params.getZoom());
            }
            eventParameter.putFloat("focal_length_d", params.getFocalLength());

            eventParameter.putInt("width_l", width);
            eventParameter.putInt("height_l", height);
            eventParameter.putString("from_source_s", "main");
            eventParameter.putLong("take_l", (System.currentTimeMillis() - captureStartTime) / 200);
            eventParameter.putString("camera_face_s", cameraView1.getActiveCamera() ? "1" : "0");

            if (selectedPoster != null && !selectedPoster.isEmptyPoster()) {
                eventParameter.putString("poster_s", "poster_" + selectedPoster.name.toLowerCase());
            }
            eventParameter.putInt("filter_id_l", currentFilter.id);
            eventParameter.putInt("vignette_l", isVignetteEnabled ? 1 : 0);
            eventParameter.putInt("timer_l", AppPreferences.getInstance().getTimerSeconds());
            eventParameter.putInt("beauty_l", isBeautyEnabled ? 1 : 0);
            eventParameter.putString("crop_s", CropType.nameOf(AppPreferences.getInstance().getCropType()));
            eventParameter.putString("camera_api_s", "1");
            EventLogger.log(67240053, eventParameter);
        }
        // A capture request gets its result here and the activity finishes, so the thumbnail is
        // not refreshed.
        if (isImageCaptureIntent) {
            // a capture request without EXTRA_OUTPUT gets a small copy of the photo in "data"
            setResult(RESULT_OK, new Intent().putExtra("data", BitmapLoader.decodeBitmap(path, 320, 320, false)));
            finish();
            return;
        }
        // The saved path is used directly, with the pop animation and a possible tip.
        loadRecentImage(path, true);
    }

    /**
     * Set in onPosterSelected and read by onPictureSaved for the poster_s field.
     */
    private PosterModel selectedPoster = null;

    @Override
    public final void onPosterSelected(PosterModel poster) {
        selectedPoster = poster;
        cameraView1.setPoster(poster);
        // The HDR control is shown whenever cameraView1 is not in default mode after the poster is
        // applied.
        boolean isHDRAvailable = !cameraView1.isDefaultMode();
        menuControlView.setHdrVisiable(isHDRAvailable);
        // Choosing the empty poster grows the shutter back and stops a later restoreCameraControls
        // from reopening the poster list.
        if (poster.isEmptyPoster()) {
            restoreCaptureButton();
            isPosterShown = false;
        }
    }

    @Override
    public final boolean isPreviewing() {
        return cameraView1.isPreviewing();
    }

    @Override
    public final void showFilterList() {
        // Unlike openFilterList, this shows the panel without shrinking the shutter or hiding the
        // thumbnail.
        filterController.show();
        filterRandomButton.setVisibility(View.VISIBLE);
        bottomControls.
                setBackgroundColor(getResources().
                        getColor(R.color.colorAccentBlack_40));
    }

    @Override
    public final void showPosterList() {
        // prepareForPoster is called for the empty poster, but here its result does not stop the
        // list from opening.
        if (posterListView.getSelectedPosterType().isEmptyPoster()) {
            cameraView1.prepareForPoster();
        }
        posterListView.show();

    }

    @Override
    public final void onFilterSelected(Filter filter) {
        currentFilter = filter;
        // Both the HDR control and the effect indicator follow whether cameraView1 is out of
        // default mode.
        boolean isHDRAvailable = !cameraView1.isDefaultMode();
        menuControlView.setHdrVisiable(isHDRAvailable);
        menuControlView.setEffectActive(isHDRAvailable);
        cameraView1.setFilter(filter);
    }

    /** Tapping the filter already on changes nothing in the live view. */
    @Override
    public final void onFilterReselected(Filter filter) {
    }

    @Override
    public final void onFilterScrolled(Filter filter) {
        // Scrolling only previews a filter in cameraView1; currentFilter changes only on
        // selection.
        cameraView1.showSelectedFilter(filter);
    }

    @Override
    public final void onEnterPreview() {
        // The menu reloads its state each time the preview starts.
        menuControlView.updateState();
    }

    @Override
    public final void onCountDownTick(int time) {

    }

    @Override
    public final void refreshPanel() {

        boolean hasPoster = !posterListView.getSelectedPosterType().isEmptyPoster();

        boolean hasFilter = getFilter() != FilterHelper.ORIGINAL;
        boolean isFlashOn = cameraView1.getActiveCamera() ?
                AppPreferences.getInstance().isFrontFlashOn() :
                AppPreferences.getInstance().isBackFlashOn();
        boolean hasVignette = cameraView1.getAnyFilterApplied();
        menuControlView.refreshIcons();
        // While a poster is selected the aspect-ratio control is hidden and disabled; otherwise it
        // is shown, turned to match moreButton and updated.
        if (hasPoster) {
            menuControlView.aspectRatioToggleViewGroup.setClickEnabled(false);
            menuControlView.aspect_ratio_button_container.setVisibility(View.GONE);
            menuControlView.aspectRatioToggleViewGroup.setAlpha(0.5f);
            menuControlView.aspect_ratio_button_container.setClickable(false);
            menuControlView.aspectRatioToggleViewGroup.setClickable(false);
        } else {
            menuControlView.aspectRatioToggleViewGroup.setClickEnabled(true);
            menuControlView.aspectRatioToggleViewGroup.setAlpha(1f);
            menuControlView.aspect_ratio_button_container.setClickable(true);
            menuControlView.aspectRatioToggleViewGroup.setClickable(true);
            menuControlView.aspect_ratio_button_container.setVisibility(View.VISIBLE);
            menuControlView.aspect_ratio_button_container.setRotation(menuControlView.moreButton.getRotation());
            menuControlView.updateAspectRatioButton();
        }


        // The flash is locked when there is a poster, a non-ORIGINAL filter, stored flash on for
        // the active camera, any applied filter, or a null or empty flash mode; the toggle is
        // moved to state 1 unless it is at 1 or 3, and indexes 0 and 2 are disabled.
        if (hasPoster || hasFilter || isFlashOn || hasVignette || TextUtils.isEmpty(cameraView1.getFlashMode())) {
            if (menuControlView.flashToggleButton.getState() != 1 &&
                    menuControlView.flashToggleButton.getState() != 3) {
                menuControlView.flashToggleButton.setState(1, false);
                menuControlView.setFlash(initialState);
            }
            menuControlView.flashToggleButton.setDisableIndexes(new int[]{0, 2});
        } else {
            // Otherwise the flash toggle is fully enabled, listens to menuControlView again, has
            // no disabled indexes, and its container is turned to match moreButton.
            menuControlView.flashToggleButton.setAlpha(1f);
            menuControlView.flashToggleButton.setClickable(true);
            menuControlView.flashToggleButton.setClickEnabled(true);
            menuControlView.flashToggleButton.setOnStateChangeListener(menuControlView);
            menuControlView.flashToggleButton.setDisableIndexes(null);
            menuControlView.flash_button_container.setClickable(true);
            menuControlView.flash_button_container.setRotation(menuControlView.moreButton.getRotation());
            menuControlView.flash_button_container.setVisibility(View.VISIBLE);
            menuControlView.updateFlashButton();
        }
    }

    @Override
    public final void hideOptions() {
        menuControlView.closeSubMenu();
    }

    @Override
    public final void showBlurPanel() {
        // The brightness bar slides in from its own height over 200 ms, but not while already
        // visible or during a countdown.
        if (seekBarBrightness.getVisibility() != View.VISIBLE && !countDownView.isCounting()) {
            seekBarBrightness.setVisibility(View.VISIBLE);
            SlideAnimation.Builder builder = new SlideAnimation.Builder();
            builder.fromYDelta = seekBarBrightness.getHeight();
            builder.duration = 200;
            builder.entering = true;
            builder.interpolator = new AccelerateInterpolator();
            SlideAnimation showAnim = builder.build();
            seekBarBrightness.startAnimation(showAnim);
        }
        // Any pending hide is removed first, so each call pushes the hide back to 2000 ms from
        // now.
        brightnessHandler.removeMessages(0);
        brightnessHandler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps linearly around zero: 0 gives -0.5, 50 gives 0.0 and 75 gives 0.25.
        float brightness = -0.5f + 1.0f * progress / 100;
        cameraView1.setBrightness(brightness);
        // The label follows the thumb: with width 600, thumb offset 20, max 100 and progress 50,
        // the track is 560 px, the offset 280, and x is 280 plus the bar's x plus 10.
        int progressWidth = seekBar.getWidth() - seekBar.getThumbOffset() * 2;
        int offset = progressWidth * progress / seekBar.getMax();
        text_seekbar.setText(String.valueOf(progress));
        text_seekbar.setX(offset + seekBar.getX() + seekBar.getThumbOffset() / 2);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Brightness is enabled on first touch, and the pending hide is canceled so the bar stays
        // while dragging.
        cameraView1.enableBrightness();
        text_seekbar.setVisibility(View.VISIBLE);
        brightnessHandler.removeMessages(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        text_seekbar.setVisibility(View.GONE);
        // Releasing hides the value label and schedules the bar to hide 2000 ms later.
        brightnessHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * Handles message 0 by sliding the bar down by its height over 100 ms and making it GONE when
     * the animation ends.
     */
    private final class BrightnessHideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    SlideAnimation.Builder builder = new SlideAnimation.Builder();
                    builder.toYDelta = seekBarBrightness.getHeight();
                    builder.duration = 100;
                    builder.entering = false;
                    builder.interpolator = new AccelerateInterpolator();
                    builder.listener = new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            seekBarBrightness.setVisibility(View.GONE);
                        }
                    };
                    SlideAnimation hideAnim = builder.build();
                    seekBarBrightness.startAnimation(hideAnim);
                    break;
            }
        }
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the activity, which
     * is the main thread, so the hide runs there.
     */
    private final Handler brightnessHandler = new BrightnessHideHandler();

    @Override
    public final void showFocusRing() {
        // This callback works as a shutter press, through the same throttle and countdown logic.
        takePicture();
    }

    @Override
    public final void onCountDownFinished() {
        // The delayed capture uses the same output uri as an immediate one and then reopens the
        // hidden controls.
        cameraView1.takePicture(outputUri);
        flashOverlay();
        setButtonBackground(takePictureButton, R.drawable.border_circular);
        restoreCameraControls();
    }

    private void restoreCameraControls() {
        showView(menuControlView);
        showView(filterListButton);
        // A panel recorded by hideCameraControls is made visible again; an already visible filter
        // panel only gets its bar and random button back.
        if (isFilterShown) {
            View filterView = (View) filterController;
            if (filterView.getVisibility() == View.INVISIBLE) {
                filterView.setVisibility(View.VISIBLE);
                filterView.setClickable(true);
            }
            bottomControls.setBackgroundColor(getResources().getColor(R.color.colorAccentBlack_40));
            filterRandomButton.setVisibility(View.VISIBLE);
        } else if (((View) filterController).getVisibility() == View.VISIBLE) {
            bottomControls.setBackgroundColor(getResources().getColor(R.color.colorAccentBlack_40));
            filterRandomButton.setVisibility(View.VISIBLE);
        } else {
            bottomControls.
                    setBackgroundColor(getResources().
                            getColor(R.color.translucent));
            filterRandomButton.setVisibility(View.GONE);
        }
        // The poster list is reopened if it was open when the countdown began.
        if (isPosterShown) {
            posterListView.show();
        }
        // Both flags are cleared after use, so the next countdown records afresh.
        isFilterShown = false;
        isPosterShown = false;
        // The thumbnail returns only while the random-filter button is hidden, which means the
        // filter panel is closed.
        if (filterRandomButton.getVisibility() != View.VISIBLE) {
            showView(recentImageView);
        }
    }

    private static void showView(View v) {
        // Mirrors hideView: only a view that is not VISIBLE is changed, and it is made clickable
        // again.
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
            v.setClickable(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setButtonBackground(View view, int drawableID) {
        // setBackground exists from API 16; older versions use setBackgroundDrawable with the same
        // drawable.
        if (FeatureFlags.isJellyBeanOrLater) {
            view.setBackground(ContextCompat.getDrawable(this, drawableID));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(this, drawableID));
        }
    }

    @Override
    public final void onVignetteClick() {
        // This click and the blur click below are passed to menuControlView, which handles the
        // toggles.
        menuControlView.onClickVignette();
    }

    @Override
    public final void onBlurClick() {
        menuControlView.onClickBlurButton();
    }

    @Override
    public final void openStore() {
        StoreHomeActivity.start(this, 200000);
    }
}
