/*
 * Fills HomeActivity's four view fields from the inflated layout and routes taps on two of them to
 * its methods, then clears those fields on unbind. bind looks each view up by resource id as a
 * required view and casts it to the field's type. For the camera and feed-option buttons it also
 * attaches a debouncing click listener that calls openCamera or backTop on the target.
 */
package com.fennomex.camera.lite.activites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennomex.camera.lite.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_feed, "field 'mRecyclerView'"), R.id.recycler_feed, "field 'mRecyclerView'");

        // The camera button is looked up once into view1, so the same view both fills
        // mCameraOption and receives the click listener. The description string names both uses,
        // for the error ButterKnife reports if the id is absent.
        View view1 = finder.findRequiredView(source, R.id.camera_option, "field 'mCameraOption' and method 'openCamera'");

        target.mCameraOption = finder.castView(view1, R.id.camera_option, "field 'mCameraOption'");
        view1.setOnClickListener(new DebouncingOnClickListener() {

                                     @Override public void doClick(View p0) {
                                         target.openCamera();
                                     }
                                 });

        target.mPullToRefreshView = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mPullToRefreshView'"), R.id.refresh_layout, "field 'mPullToRefreshView'");
        // Same pattern as the camera button: one lookup serves both the feedOption field and the
        // backTop click handler.
        View view = finder.findRequiredView(source, R.id.feed_option, "field 'feedOption' and method 'backTop'");
        target.feedOption = finder.castView(view, R.id.feed_option, "field 'feedOption'");
        view.setOnClickListener(new DebouncingOnClickListener() {

                                    @Override public void doClick(View p0) {
                                        target.backTop();
                                    }
                                });
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mCameraOption = null;
        target.mPullToRefreshView = null;
        target.feedOption = null;
    }
}
