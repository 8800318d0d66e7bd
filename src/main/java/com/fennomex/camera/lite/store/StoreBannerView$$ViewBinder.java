/*
 * Wires StoreBannerView's two bound fields to the pager and page indicator found in the source by
 * id, casting each view to the field's type, and clears both fields again on unbind.
 */
package com.fennomex.camera.lite.store;

import android.view.View;

import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;

public class StoreBannerView$$ViewBinder<T extends StoreBannerView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.vp_store_banner, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_store_banner, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.pageIndicatorView_store_banner, "field 'storePageIndicator'");
    target.storePageIndicator = finder.castView(view, R.id.pageIndicatorView_store_banner, "field 'storePageIndicator'");
  }

  /**
   * Nulling the fields drops the target's references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.storePageIndicator = null;
  }
}
