package com.fennomex.camera.lite.edit.artfilter;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Continuation;
import bolts.Task;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.views.FilterListView;
import com.fennomex.camera.lite.views.LoadingDialog;

import java.util.concurrent.Callable;

/**
 * Art filters of the filter catalogue on the photo. A filter renders in the background behind a
 * loading dialog; backing out of the dialog drops the render and, through the edit screen,
 * leaves the page.
 */
public final class ArtFilterEditItem extends BaseEditPage implements EditPageHost.Listener {
    private View rootView;
    private ImageView preview;
    private FilterListView filterList;
    private Bitmap result;

    /**
     * Set by the edit screen when a render is first backed out of; later ones refresh the
     * controller.
     */
    public boolean ready;
    public final Controller controller = new Controller();

    public final class Controller {
        private int request;
        private LoadingDialog dialog;

        void render(final Filter filter) {
            final int current = ++request;
            final Bitmap source = currentBitmap;
            dialog = LoadingDialog.newInstance(context.getString(R.string.applying_filter));
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ArtFilterDialog");
            Task.callInBackground(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return FilterHelper.createRenderer(context, filter).apply(source);
                }
            }).continueWith(new Continuation<Bitmap, Void>() {
                @Override
                public Void then(Task<Bitmap> task) throws Exception {
                    // a render backed out of (dialog gone) or refreshed away is dropped
                    if (current != request || !dialog.isAdded()) {
                        return null;
                    }
                    dialog.finishLoading();
                    if (task.getResult() == null) {
                        onEditFailed();
                    } else {
                        showPhoto(task.getResult());
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        /**
         * Drops a render under way and shows the photo as the page got it, the original chosen.
         */
        public void refresh() {
            request++;
            showPhoto(currentBitmap);
            filterList.loadFilters();
        }
    }

    @Override
    public void createView(ViewGroup container) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.edit_art_filter, container, false);
            container.addView(rootView);
            preview = rootView.findViewById(R.id.art_filter_preview);
            filterList = rootView.findViewById(R.id.art_filter_list);
            filterList.setFilterType(FilterHelper.TYPE_ART);
            filterList.setListener(this);
        }
    }

    @Override
    public void bindListener() {
        filterList.setMenuListener(level2Listener);
    }

    @Override
    public void onEnter(int menuId, Bitmap bitmap) {
        controller.refresh();
    }

    private void showPhoto(Bitmap bitmap) {
        result = bitmap;
        preview.setImageBitmap(bitmap);
    }

    @Override
    public void onFilterSelected(Filter filter) {
        controller.render(filter);
    }

    @Override
    public void onFilterReselected(Filter filter) {
    }

    @Override
    public void onApply() {
        resultListener.onResult(result);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public int getMenuId() {
        return 10;
    }

    @Override
    public int getIconRes() {
        return R.drawable.edit_icon_art_filter;
    }

    @Override
    public int getTitleRes() {
        return R.string.edit_art_filter;
    }
}
