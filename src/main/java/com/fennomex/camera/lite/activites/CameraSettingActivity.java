/*
 * Shows the camera settings screen, where the user toggles watermark, shutter sound, auto mirror
 * and save-to-SD-card and sees the chosen photo quality. Switches are loaded from AppPreferences
 * and written back through onCheckedChanged. onCreate sets up the three fixed switches. onResume
 * refreshes the quality label and the SD row and attaches the SD listener, which onPause detaches.
 * Turning SD saving on copies a trace file to secondary storage. A NoPermissionException opens a
 * confirm dialog, then the document-tree picker, and onActivityResult either persists the granted
 * tree or turns saving off.
 */
package com.fennomex.camera.lite.activites;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.stats.EventLogger;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.CameraHardware;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.FeatureFlags;
import com.fennomex.camera.lite.util.FileUtils;
import com.fennomex.camera.lite.util.NoPermissionException;
import com.fennomex.camera.lite.util.StorageUtils;
import com.fennomex.camera.lite.widget.CommonSwitchButton;
import com.fennomex.camera.lite.widget.ConfirmDialog;

public class CameraSettingActivity
    extends BaseActivity
    implements CompoundButton.OnCheckedChangeListener, ConfirmDialog.ConfirmDialogListener {
  /**
   * Request code that ties the startActivityForResult call in onDialogButtonClick to
   * onActivityResult.
   */
  private static final int RQS_OPEN_DOCUMENT_TREE = 1640;
  @Bind(R.id.water_mark_switch)
  CommonSwitchButton waterMarkSwitch;

  @Bind(R.id.save_sd_card_container)
  View sdCardSaveContainer;
  @Bind(R.id.save_sd_card_switch)
  CommonSwitchButton saveSDCardSwitch;
  @Bind(R.id.shutter_sound_switch)
  CommonSwitchButton shutterSoundSwitch;
  @Bind(R.id.auto_mirror_switch)
  CommonSwitchButton autoMirrorSwitch;

  @Bind(R.id.selected_photo_quality)
  TextView selectedPhotoQuality;
  @Bind(R.id.border_save_sd_card)
  View borderSaveSDCard;
  @Bind(R.id.shutter_sound_container)
  View shutterSoundContainer;
  @Bind(R.id.shutter_sound_border)
  View shutterSoundBorder;
  @Bind(R.id.auto_mirror_container)
  View autoMirrorContainer;
  @Bind(R.id.auto_mirror_border)
  View autoMirrorBorder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_setting);
    // Binding must follow setContentView because the binder looks views up in the inflated layout.
    // Every @Bind field is null until this call.
    ButterKnife.bind(this);

    // When FeatureFlags.shutterSoundSettingHidden is set, the shutter sound row and its border are hidden.
    if (FeatureFlags.shutterSoundSettingHidden) {
      shutterSoundBorder.setVisibility(View.GONE);
      shutterSoundContainer.setVisibility(View.GONE);
    }

    // The auto-mirror row and its border are only ever made visible here. Without a front camera
    // they keep their layout visibility.
    android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
    if (CameraHardware.hasFrontCamera(cameraInfo)) {
      autoMirrorContainer.setVisibility(View.VISIBLE);
      autoMirrorBorder.setVisibility(View.VISIBLE);
    }
    // Each switch is checked first and colored colorPrimary when on or switch_normal when off.
    // Only then does it get the listener, so this initial setChecked cannot reach onCheckedChanged
    // and rewrite the preference.
    boolean isWaterMarkEnable = AppPreferences.getInstance().isWaterMarkEnabled();
    waterMarkSwitch.setChecked(isWaterMarkEnable);
    int trackColor =
        isWaterMarkEnable ? getResources().getColor(R.color.colorPrimary)
            : getResources().getColor(R.color.switch_normal);
    waterMarkSwitch.setBackColor(ColorStateList.valueOf(trackColor));
    waterMarkSwitch.setOnCheckedChangeListener(this);

    boolean isEnabled = AppPreferences.getInstance().isShutterSoundEnabled();
    shutterSoundSwitch.setChecked(isEnabled);
    trackColor =
        isEnabled ? getResources().getColor(R.color.colorPrimary)
            : getResources().getColor(R.color.switch_normal);
    shutterSoundSwitch.setBackColor(ColorStateList.valueOf(trackColor));
    shutterSoundSwitch.setOnCheckedChangeListener(this);

    boolean autoMirrorEnable = AppPreferences.getInstance().isAutoMirrorEnabled();
    autoMirrorSwitch.setChecked(autoMirrorEnable);
    trackColor =
        autoMirrorEnable ? getResources().getColor(R.color.colorPrimary)
            : getResources().getColor(R.color.switch_normal);
    autoMirrorSwitch.setBackColor(ColorStateList.valueOf(trackColor));
    autoMirrorSwitch.setOnCheckedChangeListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // This is read on every resume, so a choice made in ImageQualityActivity shows on return. 0
    // maps to high, 1 to standard and 2 to low. Any other value leaves the text as it was.
    int photoQuality = AppPreferences.getInstance().getPhotoQuality();
    switch (photoQuality) {
      case 0: {
        selectedPhotoQuality.setText(getString(R.string.quality_high));
        break;
      }
      case 1: {
        selectedPhotoQuality.setText(getString(R.string.quality_standard));
        break;
      }
      case 2: {
        selectedPhotoQuality.setText(getString(R.string.quality_low));
        break;
      }
      default:
        break;
    }

    // A pending SD check runs the copy only when a secondary path exists, SD saving is on and
    // document trees are supported. The flag is then cleared either way, so later resumes skip it.
    if (AppPreferences.getInstance().needsSdCardCheck()) {
      if (StorageUtils.secondaryStoragePath != null && !StorageUtils.secondaryStoragePath.isEmpty()
          && AppPreferences.getInstance().isSaveToSdCard()
          && FeatureFlags.supportsDocumentTree) {
        copyTraceToSdCard();
      }
      AppPreferences.getInstance().clearSdCardCheck();
    }

    // The SD row, switch and border appear only for a non-empty secondary storage path. Otherwise
    // all three are hidden.
    if (StorageUtils.secondaryStoragePath != null && !StorageUtils.secondaryStoragePath.isEmpty()) {
      boolean isSaveSDCardEnable = AppPreferences.getInstance().isSaveToSdCard();
      int trackColor =
          isSaveSDCardEnable ? getResources().getColor(R.color.colorPrimary)
              : getResources().getColor(R.color.switch_normal);
      saveSDCardSwitch.setBackColor(ColorStateList.valueOf(trackColor));
      sdCardSaveContainer.setVisibility(View.VISIBLE);
      saveSDCardSwitch.setVisibility(View.VISIBLE);
      borderSaveSDCard.setVisibility(View.VISIBLE);
      saveSDCardSwitch.setChecked(isSaveSDCardEnable);
    } else {
      sdCardSaveContainer.setVisibility(View.GONE);
      saveSDCardSwitch.setVisibility(View.GONE);
      borderSaveSDCard.setVisibility(View.GONE);
    }
    // The listener is attached after setChecked because onPause removed it and onCreate never set
    // it. Restoring the stored value therefore cannot start a copy or a permission prompt.
    saveSDCardSwitch.setOnCheckedChangeListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Detaching also covers onActivityResult, which runs before onResume, so its setChecked(false)
    // does not re-enter onCheckedChanged.
    saveSDCardSwitch.setOnCheckedChangeListener(null);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int trackColor;
    // The track color is picked once from isChecked and applied to whichever switch fired. The id
    // chain below then decides which preference key is written.
    if (isChecked) {
      trackColor = getResources().getColor(R.color.colorPrimary);
    } else {
      trackColor = getResources().getColor(R.color.switch_normal);
    }
    if (buttonView.getId() == R.id.water_mark_switch) {
      waterMarkSwitch.setBackColor(ColorStateList.valueOf(trackColor));
      AppPreferences appPreferences = AppPreferences.getInstance();
      // The old value is read before the write, so the event is logged only on a real change such
      // as false to true.
      boolean beforeEnable = appPreferences.isWaterMarkEnabled();
      // Writes happen under AppPreferences.lock. apply updates the in-memory preferences at once
      // and writes to disk asynchronously.
      synchronized (appPreferences.lock) {
        SharedPreferences.Editor editor = appPreferences.sharedPreferences.edit();
        editor.putBoolean("WaterMarkEnable", isChecked);
        editor.apply();
      }
      if (beforeEnable != isChecked) {
        EventLogger.logSettingChange("auto_add_watermark", beforeEnable, isChecked);
      }
    } else if (buttonView.getId() == R.id.save_sd_card_switch) {
      saveSDCardSwitch.setBackColor(ColorStateList.valueOf(trackColor));
      AppPreferences.getInstance().setSaveToSdCard(isChecked);
      // Turning SD saving on with document-tree support starts the copy, and that copy is what
      // raises the permission dialog when access is missing. Turning it off only stores false.
      if (isChecked && FeatureFlags.supportsDocumentTree) {
        copyTraceToSdCard();
      }
    } else if (buttonView.getId() == R.id.shutter_sound_switch) {
      shutterSoundSwitch.setBackColor(ColorStateList.valueOf(trackColor));
      AppPreferences appPreferences = AppPreferences.getInstance();
      synchronized (appPreferences.lock) {
        SharedPreferences.Editor editor = appPreferences.sharedPreferences.edit();
        editor.putBoolean("ShutterSoundEnable", isChecked);
        editor.apply();
      }
    } else if (buttonView.getId() == R.id.auto_mirror_switch) {
      autoMirrorSwitch.setBackColor(ColorStateList.valueOf(trackColor));
      AppPreferences appPreferences = AppPreferences.getInstance();
      synchronized (appPreferences.lock) {
        SharedPreferences.Editor editor = appPreferences.sharedPreferences.edit();
        editor.putBoolean("AutoMirror", isChecked);
        editor.apply();
      }
    }
  }

  @OnClick(R.id.selected_photo_quality)
  void onSelectPhotoQuality() {
    // The launch happens only when ClickThrottle.isClickAllowed returns true.
    if (ClickThrottle.isClickAllowed()) {
      startActivity(new Intent(CameraSettingActivity.this, ImageQualityActivity.class));
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void copyTraceToSdCard() {
    try {
      String primaryFilePath = StorageUtils.primaryStoragePath;
      // An empty trace.txt is created on primary storage if absent, so the copy has a source.
      // FileUtils.copyTraceFile writes it under the same name on secondary storage.
      java.io.File primaryFile = new java.io.File(primaryFilePath, "trace.txt");
      if (!primaryFile.exists()) {
        primaryFile.createNewFile();
      }
      java.io.File secondFile = new java.io.File(StorageUtils.secondaryStoragePath, "trace.txt");
      FileUtils.copyTraceFile(this, primaryFile.getAbsolutePath(), secondFile.getAbsolutePath());
    } catch (Exception e) {
      // No write access to the SD card yet: ask the user to grant it
      if (e instanceof NoPermissionException) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Dialog id 2 is the value onDialogButtonClick and onDialogCancel switch on. Any exception
        // other than NoPermissionException is dropped without telling the user.
        ConfirmDialog dialog = ConfirmDialog.newInstance(
            getString(R.string.sd_card_permission_title),
            getString(R.string.sd_card_permission_description),
            2,
            getString(R.string.camera_internal_cancel),
            getString(R.string.turn_on),
            true);
        // Setting this activity as the listener routes the dialog's two buttons back to
        // onDialogButtonClick and onDialogCancel.
        dialog.listener = this;
        dialog.show(supportFragmentManager, "sdCardPermissionDialog");
      }
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

    // Only an OK result for this request code goes on. A cancelled picker or any other request
    // code falls to the else branch and turns saving off.
    if (requestCode == RQS_OPEN_DOCUMENT_TREE && resultCode == RESULT_OK) {
      Uri treeUri = resultData.getData();
      if (FeatureFlags.supportsDocumentTree) {
        // A valid tree URI is stored as a string and granted persistable read and write access, so
        // it stays usable after restarts. An invalid one turns saving off, and the next onResume
        // then unchecks the switch from the stored value. With no document-tree support, an OK
        // result changes nothing.
        boolean treeUriValid = FileUtils.isTreeUriValid(treeUri);
        if (treeUriValid) {
          FileUtils.persistTreeUri(treeUri.toString());
          ContentResolver contentResolver = getApplicationContext().getContentResolver();
          contentResolver.takePersistableUriPermission(
              Uri.parse(treeUri.toString()),
              Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Toast.makeText(CameraSettingActivity.this, R.string.authorization_success, Toast.LENGTH_LONG).show();
        } else {
          AppPreferences.getInstance().setSaveToSdCard(false);
          Toast.makeText(CameraSettingActivity.this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      AppPreferences.getInstance().setSaveToSdCard(false);
      // This runs while the listener is detached, so the preference is written only by the line
      // above.
      saveSDCardSwitch.setChecked(false);
      Toast.makeText(CameraSettingActivity.this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void onDialogButtonClick(int id) {
    switch (id) {
      case 2:
        // Without document-tree support the confirm button does nothing and the setting stays as
        // it is.
        if (FeatureFlags.supportsDocumentTree) {
          try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // If no activity handles the intent, startActivityForResult throws; save-to-SD is
            // then turned off and the user is told.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            startActivityForResult(intent, RQS_OPEN_DOCUMENT_TREE);
          } catch (Exception ignored) {
            AppPreferences.getInstance().setSaveToSdCard(false);
            saveSDCardSwitch.setChecked(false);
            Toast.makeText(CameraSettingActivity.this, R.string.authorization_failed, Toast.LENGTH_LONG).show();
          }
        }
        break;
    }
  }

  @Override
  public final void onDialogCancel(int id) {
    switch (id) {
      case 2:
        // Cancelling turns SD saving off both in preferences and on the switch. Because the
        // listener is attached while the dialog shows, unchecking can also run onCheckedChanged,
        // which recolors the track and stores false again.
        AppPreferences.getInstance().setSaveToSdCard(false);
        saveSDCardSwitch.setChecked(false);
        break;
      default:
        break;
    }
  }
}
