/*
 * Binds SplashActivity's privacyTerms as a TextView and startContainer and logoContainer as plain
 * Views. It also wires startBtn to OnclickStartBtn through a debouncing listener. Missing ids fail
 * at bind time, and unbind clears only the three fields.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.privacyTerms, "field 'privacyTerms'");
    target.privacyTerms = finder.castView(view, R.id.privacyTerms, "field 'privacyTerms'");
    view = finder.findRequiredView(source, R.id.start_container, "field 'startContainer'");
    target.startContainer = view;
    view = finder.findRequiredView(source, R.id.logo_container, "field 'logoContainer'");
    target.logoContainer = view;
    // startBtn is never stored, and only its click handler is set.
    view = finder.findRequiredView(source, R.id.startBtn, "method 'OnclickStartBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnclickStartBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.privacyTerms = null;
    target.startContainer = null;
    target.logoContainer = null;
  }
}
