/*
 * Wires the store home activity's views and click handlers to its fields and methods. bind looks
 * up each required view in source by id and casts it into the matching field of target. It also
 * attaches debounced click listeners that call the target's handler methods. unbind nulls the five
 * view fields again.
 */
package com.fennomex.camera.lite.activites;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.views.CircularImageView;

public class StoreHomeActivity$$ViewBinder<T extends StoreHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_page_outer_list, "field 'storePageList'");
    target.storePageList = finder.castView(view, R.id.store_page_outer_list, "field 'storePageList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.titlebar_text, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titlebar_text, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.store_load_failed_container, "field 'loadFailedView'");
    target.loadFailedView = finder.castView(view, R.id.store_load_failed_container, "field 'loadFailedView'");
    // The account image is both a bound field and a click target, so one lookup serves both and
    // its description names both uses.
    view = finder.findRequiredView(source, R.id.account_iv, "field 'accountCircularView' and method 'onAccountClick'");
    target.accountCircularView = finder.castView(view, R.id.account_iv, "field 'accountCircularView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClick();
      }
    });
    // The back and retry views bind only methods, so they are looked up but never stored in a
    // field; findRequiredView still throws if either is absent from the layout.
    view = finder.findRequiredView(source, R.id.titlebar_left, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.store_load_failed_retry, "method 'onRetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to their
    // views.
    target.storePageList = null;
    target.mRefreshLayout = null;
    target.mTitleView = null;
    target.loadFailedView = null;
    target.accountCircularView = null;
  }
}
