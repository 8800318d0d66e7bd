/*
 * Shows the filter editing page: the filter list reports a pick, and onFilterSelected renders that
 * filter from the list's base bitmap on a background task and shows the result in the preview.
 * onApply then hands the previewed photo to the edit listener, or reports a revert. createView
 * must run first, since every other callback uses the views it looks up. bitmapLoaded and
 * renderSeq are read by the render continuation so that stale results are dropped. Pressing the
 * preview shows currentBitmap until the finger lifts.
 */
package com.fennomex.camera.lite.edit.filter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.model.filter.render.FilterRenderer;
import com.fennomex.camera.lite.rateus.prompt.RateUsStrings;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.views.FilterListEditView;
import com.fennomex.camera.lite.views.fancyAnimationView.GuideOverlay;
import com.fennomex.camera.lite.widget.PhotoView;

public final class FilterEditPage extends BaseEditPage implements EditPageHost.Listener {

    //图片是否已加载
    boolean bitmapLoaded;
    //滤镜控制
    FilterListEditView filterControl;
    //编辑预览
    PhotoView previewView;

    private View rootView;
    /**
     * Set only in onApply from the list's current selection; putStatistics skips the id while this
     * is still null.
     */
    private Filter selectedFilter = null;
    // Incremented on every filter pick; only the render of the latest pick is shown.
    private int renderSeq = 0;

    private GuideOverlay guideView = null;

    @Override
    public final void createView(ViewGroup viewGroup) {
        // Inflating only once keeps a repeated createView from adding a second layout to the
        // container.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.edit_filter, viewGroup, false);
            viewGroup.addView(rootView);
            filterControl = (FilterListEditView) rootView.findViewById(R.id.filter_control);
            previewView = (PhotoView) rootView.findViewById(R.id.filter_preview);
            previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);


            filterControl.setFilterType(1);
            // Registers this page for the list's onFilterSelected and onFilterReselected
            // callbacks.
            filterControl.setListener(this);
            filterControl.setEditControlContainer(true);
            filterControl.setViewVisibility(View.VISIBLE);

            // 按下时显示原图，抬起时恢复滤镜效果
            previewView.setOnTouchListener(new View.OnTouchListener() {
                // Holds the photo shown at the moment of the press, so lifting the finger puts it
                // back.
                Bitmap downBitmap = null;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downBitmap = previewView.getPhoto();
                            previewView.showBitmap(currentBitmap);
                            break;
                        case MotionEvent.ACTION_UP:
                            previewView.showBitmap(downBitmap);
                            break;
                        default:
                            break;
                    }

                    // Returning true consumes the press, which is what lets this listener receive
                    // the later up event.
                    return true;
                }
            });
        }
    }

    @Override
    public final void bindListener() {
        filterControl.setEditViewLevel2Listener(level2Listener);
    }


    @Override
    public final void onEnter(int position, Bitmap bitmap) {
        previewView.showBitmap(bitmap);
        // The list keeps this bitmap as the source both for its thumbnails and for every render
        // started in onFilterSelected.
        filterControl.setBaseBitmap(bitmap);
        filterControl.updateThumbnails();
        // Posted to the preview's queue, so the reset runs on the UI thread after onEnter has
        // returned.
        previewView.post(new Runnable() {
            @Override
            public void run() {
                filterControl.resetSelection();
            }
        });
        bitmapLoaded = true;
    }

    @Override
    public final boolean handleBack() {
        return false;
    }

    @Override
    public final void onExit() {
        // Clearing bitmapLoaded makes any render still in flight discard its result when it
        // completes.
        filterControl.resetSelection();
        bitmapLoaded = false;
        if (guideView != null) {
            guideView = null;
        }


    }

    @Override
    public final void onApply() {
        selectedFilter = filterControl.getSelectedFilterType();
        // This is a reference comparison with ORIGINAL. Choosing the origin filter counts as a
        // revert.
        if (selectedFilter != FilterHelper.ORIGINAL) {
            // Only a preview that differs from currentBitmap is reported, so applying without a
            // new render sends nothing; the shown photo then becomes currentBitmap.
            if (previewView.getPhoto() != currentBitmap) {
                currentBitmap = previewView.getPhoto();
                editListener.onEditApplied(currentBitmap);
            }
        } else if (editListener != null) {
            editListener.onEditReverted();
        }

    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final int getMenuId() {
        return 4;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.edit_icon_filter;
    }

    @Override
    public final int getTitleRes() {
        return R.string.filter;
    }

    @Override
    public final void onFilterSelected(final Filter filter) {
        // Each pick gets its own number. For example, picks A then B get 1 and 2; if A's render
        // finishes after B was picked, 1 != renderSeq 2, so A's bitmap is not shown.
        final int seq = ++renderSeq;
        // The original filter needs no render: the base bitmap is shown at once and becomes
        // currentBitmap. The increment above also voids any render still pending for an earlier
        // pick.
        if (filter.equals(FilterHelper.ORIGINAL)) {
            currentBitmap = filterControl.getBaseBitmap();
            previewView.showBitmap(currentBitmap);
        } else {
            final FilterRenderer renderer = FilterHelper.createRenderer(context, filter);
            // The filter runs off the UI thread, and the continuation runs on UI_THREAD_EXECUTOR
            // so it can update the preview.
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return renderer.apply(filterControl.getBaseBitmap());
                }
            }).onSuccess(new Continuation<Bitmap, Object>() {
                @Override
                public Object then(Task<Bitmap> task) throws Exception {
                    if (!task.isCancelled() && !task.isFaulted()) {
                        Bitmap result = task.getResult();
                        if (result != null) {
                            // Results that arrive after onExit or after a newer pick are dropped.
                            if (bitmapLoaded && seq == renderSeq) {
                                previewView.showBitmap(result);
                            }
                        } else {
                            // A null render result counts as a failed edit, whether or not the
                            // pick is still the latest.
                            onEditFailed();
                        }
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);

            // The guide overlay appears on a non-original pick, as long as the preference says it
            // was not shown and this page holds no overlay yet.
            if (!AppPreferences.getInstance().isEditFilterGuideShown() && guideView == null) {
                GuideOverlay.Builder builder = new GuideOverlay.Builder((Activity) context);
                builder.targetView = previewView;
                builder.needExitAnim = true;
                builder.title = RateUsStrings.getString(R.string.edit_filter_guide_title);
                builder.description = null;
                builder.overlayColor = context.getResources().getColor(R.color.transparent_color);
                guideView = builder.build();
                guideView.setTitleVisible(true);
                guideView.autoDismiss = false;
                guideView.show();
                // 记录滤镜引导已显示
                AppPreferences appPreferences = AppPreferences.getInstance();
                // The flag is written under the preferences object's lock; apply() stores it
                // asynchronously.
                synchronized (appPreferences.lock) {
                    SharedPreferences.Editor editor = appPreferences.sharedPreferences.edit();
                    editor.putBoolean("EditFilterGuideStatus", true);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Picking the already selected filter again does nothing.
     */
    @Override
    public final void onFilterReselected(Filter filter) {

    }

    @Override
    public final Bundle putStatistics(Bundle bundle) {
        if (selectedFilter != null) {
            bundle.putInt("filter_id_l", selectedFilter.id);
        }
        return bundle;
    }

}
