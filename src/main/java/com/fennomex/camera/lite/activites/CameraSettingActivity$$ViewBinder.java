/*
 * Looks up each view the camera settings screen needs in the given source by resource id and
 * stores it in the matching package-private field of the activity, casting it when the field is
 * narrower than View. bind also wires the photo-quality row's click to onSelectPhotoQuality.
 * unbind clears the same eleven fields so the target keeps no view references afterwards.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.widget.CommonSwitchButton;

public class CameraSettingActivity$$ViewBinder<T extends CameraSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Container and border rows are assigned as plain View
    // because the activity only changes their visibility.
    View view;
    view = finder.findRequiredView(source, R.id.water_mark_switch, "field 'waterMarkSwitch'");
    target.waterMarkSwitch = finder.castView(view, R.id.water_mark_switch, "field 'waterMarkSwitch'");
    // The description names both the field and the click method, so a failed lookup reports both.
    view = finder.findRequiredView(source, R.id.selected_photo_quality, "field 'selectedPhotoQuality' and method 'onSelectPhotoQuality'");
    target.selectedPhotoQuality = finder.castView(view, R.id.selected_photo_quality, "field 'selectedPhotoQuality'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the first is
    // handled. onSelectPhotoQuality adds its own ClickThrottle check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onSelectPhotoQuality();
      }
    });
    view = finder.findRequiredView(source, R.id.save_sd_card_container, "field 'sdCardSaveContainer'");
    target.sdCardSaveContainer = view;
    view = finder.findRequiredView(source, R.id.save_sd_card_switch, "field 'saveSDCardSwitch'");
    target.saveSDCardSwitch = finder.castView(view, R.id.save_sd_card_switch, "field 'saveSDCardSwitch'");
    view = finder.findRequiredView(source, R.id.shutter_sound_switch, "field 'shutterSoundSwitch'");
    target.shutterSoundSwitch = finder.castView(view, R.id.shutter_sound_switch, "field 'shutterSoundSwitch'");
    view = finder.findRequiredView(source, R.id.auto_mirror_switch, "field 'autoMirrorSwitch'");
    target.autoMirrorSwitch = finder.castView(view, R.id.auto_mirror_switch, "field 'autoMirrorSwitch'");
    view = finder.findRequiredView(source, R.id.border_save_sd_card, "field 'borderSaveSDCard'");
    target.borderSaveSDCard = view;
    view = finder.findRequiredView(source, R.id.shutter_sound_container, "field 'shutterSoundContainer'");
    target.shutterSoundContainer = view;
    view = finder.findRequiredView(source, R.id.shutter_sound_border, "field 'shutterSoundBorder'");
    target.shutterSoundBorder = view;
    view = finder.findRequiredView(source, R.id.auto_mirror_container, "field 'autoMirrorContainer'");
    target.autoMirrorContainer = view;
    view = finder.findRequiredView(source, R.id.auto_mirror_border, "field 'autoMirrorBorder'");
    target.autoMirrorBorder = view;
  }

  @Override
  public void unbind(T target) {
    // This clears exactly the fields bind set, so the activity no longer holds its old view tree.
    // The fields must not be used until bind runs again.
    target.waterMarkSwitch = null;
    target.selectedPhotoQuality = null;
    target.sdCardSaveContainer = null;
    target.saveSDCardSwitch = null;
    target.shutterSoundSwitch = null;
    target.autoMirrorSwitch = null;
    target.borderSaveSDCard = null;
    target.shutterSoundContainer = null;
    target.shutterSoundBorder = null;
    target.autoMirrorContainer = null;
    target.autoMirrorBorder = null;
  }
}
