/*
 * Binds StoreListActivity's views and click handlers, and is what ButterKnife.bind(this) in that
 * activity's onCreate uses. bind fills the activity's four view fields from the layout, then
 * attaches click listeners on the back and retry views that call onBackClick and onRetry. unbind
 * later clears the four fields.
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

public class StoreListActivity$$ViewBinder<T extends StoreListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the layout, and castView casts the view
        // to the field's type; the quoted text names the field in that error message.
        target.storePageListView = finder.castView(
                finder.findRequiredView(source, R.id.store_page_list, "field 'storePageListView'"),
                R.id.store_page_list, "field 'storePageListView'");
        target.mRefreshLayout = finder.castView(
                finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"),
                R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        target.mTitleView = finder.castView(
                finder.findRequiredView(source, R.id.titlebar_text, "field 'mTitleView'"),
                R.id.titlebar_text, "field 'mTitleView'");
        target.loadFailedView = finder.castView(
                finder.findRequiredView(source, R.id.store_load_failed_container, "field 'loadFailedView'"),
                R.id.store_load_failed_container, "field 'loadFailedView'");

        ((View) finder.findRequiredView(source, R.id.titlebar_left, "method 'onBackClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double
                    // tap on back runs onBackClick only once.
                    @Override public void doClick(View view) {
                        target.onBackClick();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.store_load_failed_retry, "method 'onRetry'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        target.onRetry();
                    }
                });

    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay attached to
     * their views.
     */
    @Override public void unbind(T target) {
        target.storePageListView = null;
        target.mRefreshLayout = null;
        target.mTitleView = null;
        target.loadFailedView = null;
    }
}
