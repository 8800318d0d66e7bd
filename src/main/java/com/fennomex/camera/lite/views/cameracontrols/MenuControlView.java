package com.fennomex.camera.lite.views.cameracontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.util.AppPreferences;

/**
 * The camera screen's top menu: home, posters, camera switch, beauty, timer and the More button,
 * whose drop-down row holds flash, crop, vignette, blur and the store. Each choice goes to the
 * CameraMenu; flash, crop and timer choices are also kept in AppPreferences.
 */
public class MenuControlView extends LinearLayout implements View.OnClickListener,
        MultiStateButton.OnStateChangeListener {
    /** The effect mark on More outlives the screen; a new camera screen clears it. */
    private static boolean effectActive = false;
    private static final int[] TIMER_SECONDS = {0, 3, 10};
    private static final CropType[] CROP_TYPES = {CropType.CROP_TYPE_1_1, CropType.CROP_TYPE_4_3,
            CropType.CROP_TYPE_16_9};

    public boolean deviceHaveFrontCamera = false;
    public View homeButton;
    public View posterListButton;
    public View switchCamera;
    public View moreButton;
    public MultiStateButton beautyToggleButton;
    public MultiStateButton timerToggleButton;
    public SubMenuOptions subMenuOptions;
    public View flash_button_container;
    public MultiStateButton flashToggleButton;
    public View aspect_ratio_button_container;
    public MultiStateButton aspectRatioToggleViewGroup;
    private final MultiStateButton vignetteToggleButton;
    private final MultiStateButton blurToggleButton;
    private final View hdrView;
    private CameraMenu cameraMenu;
    private EditPageHost filterView;

    public MenuControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.snippet_menu_control_view, this);
        homeButton = findViewById(R.id.menu_home);
        posterListButton = findViewById(R.id.menu_poster);
        switchCamera = findViewById(R.id.menu_switch_camera);
        moreButton = findViewById(R.id.menu_more);
        hdrView = findViewById(R.id.menu_hdr);
        beautyToggleButton = (MultiStateButton) findViewById(R.id.menu_beauty);
        timerToggleButton = (MultiStateButton) findViewById(R.id.menu_timer);
        subMenuOptions = (SubMenuOptions) findViewById(R.id.menu_sub_options);
        flash_button_container = findViewById(R.id.menu_flash_container);
        flashToggleButton = (MultiStateButton) findViewById(R.id.menu_flash);
        aspect_ratio_button_container = findViewById(R.id.menu_aspect_ratio_container);
        aspectRatioToggleViewGroup = (MultiStateButton) findViewById(R.id.menu_aspect_ratio);
        vignetteToggleButton = (MultiStateButton) findViewById(R.id.menu_vignette);
        blurToggleButton = (MultiStateButton) findViewById(R.id.menu_blur);

        beautyToggleButton.setLabels(getResources().getTextArray(R.array.menu_beauty_states));
        timerToggleButton.setLabels(getResources().getTextArray(R.array.menu_timer_states));
        flashToggleButton.setLabels(getResources().getTextArray(R.array.menu_flash_states));
        aspectRatioToggleViewGroup.setLabels(getResources().getTextArray(R.array.menu_crop_states));
        vignetteToggleButton.setLabels(getResources().getTextArray(R.array.menu_vignette_states));
        blurToggleButton.setLabels(getResources().getTextArray(R.array.menu_blur_states));
        for (MultiStateButton button : new MultiStateButton[]{beautyToggleButton, timerToggleButton,
                flashToggleButton, aspectRatioToggleViewGroup, vignetteToggleButton, blurToggleButton}) {
            button.setOnStateChangeListener(this);
        }
        homeButton.setOnClickListener(this);
        posterListButton.setOnClickListener(this);
        switchCamera.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.menu_store).setOnClickListener(this);
    }

    public static void resetStaticState() {
        effectActive = false;
    }

    public void setCameraMenu(CameraMenu cameraMenu) {
        this.cameraMenu = cameraMenu;
    }

    public void setFilterView(EditPageHost filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_home) {
            cameraMenu.onHomeClick();
        } else if (id == R.id.menu_poster) {
            closeSubMenu();
            cameraMenu.onPosterButtonClick();
        } else if (id == R.id.menu_switch_camera) {
            cameraMenu.onSwitchCamera();
        } else if (id == R.id.menu_more) {
            if (subMenuOptions.isShown()) {
                closeSubMenu();
            } else {
                subMenuOptions.setVisibility(VISIBLE);
                AppPreferences.getInstance().setMenuExpanded(true);
            }
        } else if (id == R.id.menu_store) {
            closeSubMenu();
            cameraMenu.openStore();
        }
    }

    @Override
    public void onStateChanged(View view, int state) {
        if (view == flashToggleButton) {
            AppPreferences.getInstance().setFlashMode(state);
            setFlash(state);
        } else if (view == aspectRatioToggleViewGroup) {
            AppPreferences.getInstance().setCropType(CROP_TYPES[state]);
            cameraMenu.onCropTypeChanged(CROP_TYPES[state]);
        } else if (view == timerToggleButton) {
            AppPreferences.getInstance().setTimerSeconds(TIMER_SECONDS[state]);
        } else if (view == beautyToggleButton) {
            // the live effect of the camera in use, which the preview restores and a shot keeps
            AppPreferences.getInstance().putBoolean(cameraMenu.getActiveCamera() ? "FrontFilterEnable" : "BackFilterEnable", state == 1);
            cameraMenu.onBeautyToggled(state == 1);
        } else if (view == vignetteToggleButton) {
            if (state == 1) {
                cameraMenu.onVignetteEnabled();
            } else {
                cameraMenu.onVignetteDisabled();
            }
        } else if (view == blurToggleButton) {
            // Off, circle, oval
            if (state == 0) {
                cameraMenu.onBlurDisabled();
            } else {
                cameraMenu.onBlurEnabled(state == 2);
            }
        }
    }

    public void onClickVignette() {
        vignetteToggleButton.onClick(vignetteToggleButton);
    }

    public void onClickBlurButton() {
        blurToggleButton.onClick(blurToggleButton);
    }

    /** Marks More while a filter, poster or effect is on. */
    public void setEffectActive(boolean active) {
        effectActive = active;
        moreButton.setSelected(active);
    }

    public void setHdrVisiable(boolean visible) {
        hdrView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Applies a flash mode to the camera without keeping it as the user's choice. */
    public void setFlash(int mode) {
        cameraMenu.onFlashModeChanged(mode);
    }

    public void updateAspectRatioButton() {
        CropType cropType = AppPreferences.getInstance().getCropType();
        for (int i = 0; i < CROP_TYPES.length; i++) {
            if (CROP_TYPES[i] == cropType) {
                aspectRatioToggleViewGroup.setState(i, false);
            }
        }
    }

    public void updateFlashButton() {
        flashToggleButton.setState(AppPreferences.getInstance().getFlashMode(), false);
    }

    public void refreshIcons() {
        switchCamera.setVisibility(deviceHaveFrontCamera ? VISIBLE : GONE);
        switchCamera.setSelected(cameraMenu.getActiveCamera());
        moreButton.setSelected(effectActive);
        AppPreferences preferences = AppPreferences.getInstance();
        beautyToggleButton.setState(cameraMenu.getActiveCamera() ? (preferences.isFrontFilterEnabled() ? 1 : 0)
                : (preferences.isBackFilterEnabled() ? 1 : 0), false);
        int seconds = AppPreferences.getInstance().getTimerSeconds();
        for (int i = 0; i < TIMER_SECONDS.length; i++) {
            if (TIMER_SECONDS[i] == seconds) {
                timerToggleButton.setState(i, false);
            }
        }
    }

    /** Called when a preview starts. */
    public void updateState() {
        refreshIcons();
        updateAspectRatioButton();
    }

    public void closeSubMenu() {
        subMenuOptions.setVisibility(GONE);
        AppPreferences.getInstance().setMenuExpanded(false);
    }
}
