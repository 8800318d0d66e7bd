/*
 * Connects SettingActivity's layout to its fields and click methods. Every id is looked up with
 * findRequiredView, so a layout missing any of them fails at bind time, and the description string
 * names the field or method in that error. version is cast to TextView, while systemSettingBtn is
 * stored as a plain View. Ten views get a DebouncingOnClickListener that forwards to one handler
 * method each. Because it writes target fields and calls target methods directly, those members in
 * SettingActivity must not be private.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    // This view is both kept as a field and given a click handler, so it appears in both
    // descriptions.
    view = finder.findRequiredView(source, R.id.system_setting_btn, "field 'systemSettingBtn' and method 'on_system_setting_container'");
    target.systemSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_system_setting_container();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_setting, "method 'on_camera_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_camera_setting();
      }
    });
    view = finder.findRequiredView(source, R.id.camera_setting_btn, "method 'on_camera_setting_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_camera_setting_container();
      }
    });
    // The screen_shots_setting view routes to on_system_setting, so it opens the same screen as
    // the system setting button.
    view = finder.findRequiredView(source, R.id.screen_shots_setting, "method 'on_system_setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_system_setting();
      }
    });
    view = finder.findRequiredView(source, R.id.update, "method 'on_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_update();
      }
    });
    view = finder.findRequiredView(source, R.id.update_btn, "method 'on_update_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_update_container();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy_container, "method 'on_privacy_policy_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_privacy_policy_container();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy, "method 'on_privacy_policy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_privacy_policy();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_of_service_container, "method 'on_terms_of_service_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_terms_of_service_container();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_of_service, "method 'on_terms_of_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.on_terms_of_service();
      }
    });
  }

  /**
   * Only the two bound fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.version = null;
    target.systemSettingBtn = null;
  }
}
