/*
 * Shows three toggles for screenshots, moment auto-sync and call show, and keeps each in step with
 * its stored setting. onCreate reads every setting once, sets the switch, and tints its back
 * colour to the primary colour when on or the normal switch colour when off. onStart then attaches
 * this activity as the shared listener, and onCheckedChanged re-tints the switch that changed and
 * writes the new value back to its store.
 */
package com.fennomex.camera.lite.activites;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.RomUtils;
import com.fennomex.camera.lite.widget.CommonSwitchButton;

public class SystemSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener  {

    private final boolean enabled = false;

    private final String label = "";

    @Bind(R.id.screen_shots_switch)
    CommonSwitchButton screenshotsSwitch;

    @Bind(R.id.moment_auto_sync_switch)
    CommonSwitchButton momentAutoSyncSwitch;

    @Bind(R.id.call_show_switch)
    CommonSwitchButton mCallShowSwitch;

    @Bind(R.id.screen_shots_container)
    View mScreenShootsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);

        ButterKnife.bind(this);
        // On these ROMs the whole screenshots row is hidden and its switch is neither read nor
        // set, though onStart still attaches the listener to it.
        if (RomUtils.isRom("EMUI") || RomUtils.isRom("MIUI")) {
            // 华为 和 miui 机型  隐藏截屏开关
            mScreenShootsContainer.setVisibility(View.GONE);
        } else {
            boolean isScreenshotsEnabled = AppPreferences.getInstance().isScreenshotsEnabled();
            screenshotsSwitch.setChecked(isScreenshotsEnabled);
            @ColorInt int color = isScreenshotsEnabled ? getResources().getColor(R.color.colorPrimary)
                    : getResources().getColor(R.color.switch_normal);
            screenshotsSwitch.setBackColor(ColorStateList.valueOf(color));
        }
        boolean isAutoUploadMomentToCredit = AppPreferences.getInstance().isMomentAutoSyncEnabled();
        momentAutoSyncSwitch.setChecked(isAutoUploadMomentToCredit);
        @ColorInt int color = isAutoUploadMomentToCredit ? getResources().getColor(R.color.colorPrimary)
                : getResources().getColor(R.color.switch_normal);
        momentAutoSyncSwitch.setBackColor(ColorStateList.valueOf(color));

        // Call show state lives in the call show library's own config rather than in
        // AppPreferences, so it is read and written through that class with this activity as
        // context.
        boolean callShowStatus = org.welberia.callshow.CallShowConfig.isCallShowEnabled(this);
        mCallShowSwitch.setChecked(callShowStatus);
        @ColorInt int callShowColor = callShowStatus ? getResources().getColor(R.color.colorPrimary)
                : getResources().getColor(R.color.switch_normal);
        mCallShowSwitch.setBackColor(ColorStateList.valueOf(callShowColor));

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attaching the listeners here, after onCreate's setChecked calls, keeps those initial
        // values from reaching onCheckedChanged.
        screenshotsSwitch.setOnCheckedChangeListener(this);
        momentAutoSyncSwitch.setOnCheckedChangeListener(this);
        mCallShowSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The colour is chosen once from the new state and applied to whichever switch matches the
        // id below; an unknown id leaves everything unchanged.
        @ColorInt int color = isChecked ? getResources().getColor(R.color.colorPrimary)
                : getResources().getColor(R.color.switch_normal);

        if (buttonView.getId() == R.id.screen_shots_switch) {
            screenshotsSwitch.setBackColor(ColorStateList.valueOf(color));
            AppPreferences preferences = AppPreferences.getInstance();
            // The screenshots value is written straight to the shared preferences under the key
            // ScreenshotsEnabled while holding the preferences lock, and apply() makes the write
            // asynchronous.
            synchronized (preferences.lock) {
                preferences.sharedPreferences.edit().putBoolean("ScreenshotsEnabled", isChecked).apply();
            }
        } else if (buttonView.getId() == R.id.moment_auto_sync_switch) {
            momentAutoSyncSwitch.setBackColor(ColorStateList.valueOf(color));
            AppPreferences.getInstance().setMomentAutoSyncEnabled(isChecked);
        } else if (buttonView.getId() == R.id.call_show_switch) {
            mCallShowSwitch.setBackColor(ColorStateList.valueOf(color));
            org.welberia.callshow.CallShowConfig.setCallShowEnabled(this, isChecked);
        }
    }
}
