/*
 * Binds the ten view fields of a StoreDetailActivity to views in its layout and attaches click
 * handlers for the back button and the retry button; unbind clears those fields again. bind must
 * run only after the layout holding every id exists, because each lookup is required and
 * ButterKnife throws when a view is missing. unbind nulls only the ten fields; the two click
 * listeners stay on their views.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

/**
 * The type parameter lets the same binder serve StoreDetailActivity or a subclass; it writes the
 * fields directly, so they must be visible from this package.
 */
public class StoreDetailActivity$$ViewBinder<T extends StoreDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each assignment finds the view by id in source and casts it to the field's declared
        // type; the quoted text only appears in the exception raised when the view is absent or
        // the cast fails.
        target.mPreview = finder.castView(finder.findRequiredView(source, R.id.store_detail_preview_normal,
                "field 'mPreview'"), R.id.store_detail_preview_normal, "field 'mPreview'");
        target.mFilterGradualView = finder.castView(finder.findRequiredView(source,
                R.id.store_detail_preview_gradual, "field 'mFilterGradualView'"), R.id.store_detail_preview_gradual,
                "field 'mFilterGradualView'");
        target.mStickerListView = finder.castView(finder.findRequiredView(source,
                R.id.store_detail_sticker_list, "field 'mStickerListView'"), R.id.store_detail_sticker_list,
                "field 'mStickerListView'");
        target.mNameView = finder.castView(finder.findRequiredView(source, R.id.store_detail_name,
                "field 'mNameView'"), R.id.store_detail_name, "field 'mNameView'");
        target.mDescView = finder.castView(finder.findRequiredView(source, R.id.store_detail_desc,
                "field 'mDescView'"), R.id.store_detail_desc, "field 'mDescView'");
        target.mDownaloadContainer = finder.castView(finder.findRequiredView(source,
                R.id.store_detail_download, "field 'mDownaloadContainer'"), R.id.store_detail_download,
                "field 'mDownaloadContainer'");
        target.mDownaloadProgBar = finder.castView(finder.findRequiredView(source,
                R.id.store_detail_download_progress, "field 'mDownaloadProgBar'"), R.id.store_detail_download_progress,
                "field 'mDownaloadProgBar'");
        target.mDownloadTextView = finder.castView(finder.findRequiredView(source,
                R.id.store_detail_download_text, "field 'mDownloadTextView'"), R.id.store_detail_download_text,
                "field 'mDownloadTextView'");
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source,
                R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.loadFailedView = finder.castView(finder.findRequiredView(source,
                R.id.store_load_failed_container, "field 'loadFailedView'"), R.id.store_load_failed_container,
                "field 'loadFailedView'");
        // One local is reused for both click targets because only the listeners, not these views,
        // are kept; the listeners reach the activity through the captured target.
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_left, "method 'onBackClick'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so a quick double tap on back calls onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // This retry view sits inside the load-failed container; onRetry hides that container and
        // starts another load.
        view = finder.findRequiredView(source, R.id.store_load_failed_retry, "method 'onRetry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetry();
            }
        });
    }

    /**
     * Clearing the fields lets the activity drop its view references; it does not touch the
     * listeners set in bind.
     */
    @Override
    public void unbind(T target) {
        target.mPreview = null;
        target.mFilterGradualView = null;
        target.mStickerListView = null;
        target.mNameView = null;
        target.mDescView = null;
        target.mDownaloadContainer = null;
        target.mDownaloadProgBar = null;
        target.mDownloadTextView = null;
        target.mRefreshLayout = null;
        target.loadFailedView = null;
    }
}
