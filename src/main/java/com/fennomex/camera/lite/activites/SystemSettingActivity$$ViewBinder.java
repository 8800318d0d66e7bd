/*
 * Wires the four view fields of a SystemSettingActivity to its inflated layout and clears them
 * again. bind looks each id up as a required view and casts the three switches to their field
 * type, and unbind nulls exactly those four fields, after which the activity must not use them
 * until bound again.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.widget.CommonSwitchButton;

public class SystemSettingActivity$$ViewBinder<T extends SystemSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.screen_shots_switch, "field 'screenshotsSwitch'");
    target.screenshotsSwitch = finder.castView(view, R.id.screen_shots_switch, "field 'screenshotsSwitch'");
    view = finder.findRequiredView(source, R.id.moment_auto_sync_switch, "field 'momentAutoSyncSwitch'");
    target.momentAutoSyncSwitch = finder.castView(view, R.id.moment_auto_sync_switch, "field 'momentAutoSyncSwitch'");
    view = finder.findRequiredView(source, R.id.call_show_switch, "field 'mCallShowSwitch'");
    target.mCallShowSwitch = finder.castView(view, R.id.call_show_switch, "field 'mCallShowSwitch'");
    view = finder.findRequiredView(source, R.id.screen_shots_container, "field 'mScreenShootsContainer'");
    // The container is stored without a cast because its field is declared as a plain View.
    target.mScreenShootsContainer = view;
  }

  @Override
  public void unbind(T target) {
    target.screenshotsSwitch = null;
    target.momentAutoSyncSwitch = null;
    target.mCallShowSwitch = null;
    target.mScreenShootsContainer = null;
  }
}
