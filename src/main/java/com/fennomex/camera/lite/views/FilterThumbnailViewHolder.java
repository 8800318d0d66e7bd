/*
 * Binds one filter entry in a filter picker list: its name, a "new" badge, a selection highlight,
 * and a thumbnail of the given image as seen through that filter. For the selected entry the
 * thumbnail is loaded from the filter's own preview resource or online path. For every other
 * entry, bind renders the image offscreen on a background task and posts the bitmap back on the UI
 * thread. A per-holder bind counter lets a late result from an earlier bind be dropped. A click
 * clears the new-resource flag, records the filter's use and passes the filter to the listener.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.a.a.d.b.b_2;
import com.a.a.i_2;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.listener.FilterSelectListener;
import com.fennomex.camera.lite.model.ItemModel;
import com.fennomex.camera.lite.model.filter.FilterItem;
import com.fennomex.camera.lite.model.filter.graph.FilterGraph;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;
import com.fennomex.camera.lite.render.GLRenderer;
import com.fennomex.camera.lite.render.ImageRenderer;
import com.fennomex.camera.lite.store.command.CommandDispatcher;
import com.fennomex.camera.lite.store.command.FilterUsedCommand;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.ClickThrottle;

import java.util.concurrent.Callable;

public final class FilterThumbnailViewHolder extends ItemViewHolder implements View.OnClickListener {
    Context context = null;

    ImageView thumbnailImage;
    private ImageView backgroundImage;
    private ImageView selectedBackground;
    private FilterSelectListener listener = null;
    private TextView nameText;
    private Filter filter = null;
    /**
     * Raised by one on each bind. A background render applies its bitmap only if its captured id
     * still equals this value, so only the latest bind's render reaches the shared thumbnail view.
     */
    private int bindCount = 0;

    public FilterThumbnailViewHolder(final View view, FilterSelectListener listener) {
        super(view);

        context = view.getContext();
        this.listener = listener;
        thumbnailImage = (ImageView) view.findViewById(R.id.filterThumbnailImage);
        backgroundImage = (ImageView) view.findViewById(R.id.filterThumbnailImage_bg);
        selectedBackground = (ImageView) view.findViewById(R.id.filterThumbnailImage_bg_choose);
        nameText = (TextView) view.findViewById(R.id.filterName);
        view.setOnClickListener(this);
    }

    @Override
    public void bind(final ItemModel item, Object selectMark, final Bitmap image) {
        // The item must be a FilterItem. The filter is kept in a field because
        // updateSelectionState and onClick read it later.
        filter = ((FilterItem) item).filter;
        final int bindId = ++bindCount;
        final String currentName = filter.name;
        nameText.setText(currentName);
        boolean selected = ((FilterItem) item).selected;
        // The badge shows for FlashEye while the preference still marks it new, and otherwise for
        // any filter flagged as a new resource.
        if ("FlashEye".equals(currentName) && AppPreferences.getInstance().isFlashEyeNew()) {
            backgroundImage.setVisibility(View.VISIBLE);
        } else if (filter.isNewResource) {
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }
        if (selected) {
            // Source 0 loads from the item's resource id and source 1 from the online preview
            // path. Any other source value leaves the thumbnail unchanged for a selected item.
            if (filter.fromSource == 0) {
                int id = item.resId;
                i_2.b(context).a(Integer.valueOf(id)).a().a(b_2.ALL).a(false).a(thumbnailImage);
            } else if (filter.fromSource == 1) {
                i_2.b(context).a(filter.onLinePreviewPath).a().a(b_2.ALL).a(true).a(thumbnailImage);
            }
        } else {
            final Filter thumbnailFilter = filter;
            // Both sizes read the same dimension, so the rendered thumbnail is square.
            final int w = context.getResources().getDimensionPixelSize(R.dimen.filter_thumbnail_size);
            final int h = context.getResources().getDimensionPixelSize(R.dimen.filter_thumbnail_size);
            // Render the filtered thumbnail off the UI thread
            Task.callInBackground(new Callable() {
                @Override
                public Object call() throws Exception {
                    Bitmap result = generateBitmap();
                    return result;
                }

                private Bitmap generateBitmap() throws Exception {
                    Bitmap b = null;
                    // The original filter renders through a graph built directly here, not one
                    // built by FilterHelper for the filter.
                    if (thumbnailFilter.equals(FilterHelper.ORIGINAL)) {
                        // 如果原图 filter
                        FilterGraph group = new FilterGraph((byte) 0);
                        GLRenderer processor = new GLRenderer(group);
                        processor.mode = GLRenderer.ProcessorMode.OFFSCREEN;
                        ImageRenderer renderer = new ImageRenderer(h, w);
                        renderer.setRenderer(processor);
                        processor.setInputBitmap(image);
                        b = renderer.renderBitmap();
                        // The graph, renderer and image renderer are released right after the
                        // bitmap is produced. They are not reused across binds.
                        group.release();
                        processor.release();
                        renderer.release();
                        System.gc();
                    } else {
                        FilterGraph treeFilterGraph = null;
                        GLRenderer processor = null;
                        ImageRenderer renderer = null;
                        try {
                            treeFilterGraph = FilterHelper.createFilterGraph(context, thumbnailFilter);
                            processor = new GLRenderer(treeFilterGraph);
                            processor.mode = GLRenderer.ProcessorMode.OFFSCREEN;
                            renderer = new ImageRenderer(h, w);
                            renderer.setRenderer(processor);
                            processor.setInputBitmap(image);
                            b = renderer.renderBitmap();
                        } catch (Exception e) {
                            // Rendering failed; no thumbnail is shown
                            b = null;
                        } finally {
                            // Each object is null-checked because creation can fail partway
                            // through. Only the objects that were actually built get released.
                            if (treeFilterGraph != null) {
                                treeFilterGraph.release();
                            }
                            if (processor != null) {
                                processor.release();
                            }
                            if (renderer != null) {
                                renderer.release();
                            }
                            System.gc();
                        }
                    }
                    return b;

                }
            }).onSuccess(new Continuation<Bitmap, Object>() {
                @Override
                public Object then(Task<Bitmap> task) throws Exception {
                    // Example: two quick binds raise bindCount to 2. If the first task (bindId 1)
                    // then finishes, 1 != 2 and its bitmap is discarded, so the newer filter's
                    // render is not overwritten.
                    if (!task.isCancelled() && !task.isFaulted() && bindId == bindCount) {
                        Bitmap resultBitmap = task.getResult();
                        thumbnailImage.setImageBitmap(resultBitmap);
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
        // The highlight is applied at once, without waiting for the asynchronous render.
        updateSelectionState(item, (Filter) selectMark);
    }

    @Override
    public void bindSelection(final ItemModel item, Object selectMark) {
        // Updates only the highlight and badge, with no re-render. The filter field is set first
        // because updateSelectionState reads it for the badge.
        filter = ((FilterItem) item).filter;
        updateSelectionState(item, (Filter) selectMark);
    }

    /**
     * selectedFilter must be non-null, since equals is called on it. The selected entry gets
     * full-opacity text and the others half opacity.
     */
    private void updateSelectionState(final ItemModel item, final Filter selectedFilter) {

        if (selectedFilter.equals(((FilterItem) item).filter)) {
            selectedBackground.setVisibility(View.VISIBLE);
            nameText.setAlpha(1.0f);
        } else {
            selectedBackground.setVisibility(View.GONE);
            nameText.setAlpha(0.5f);
        }

        if ("FlashEye".equals(filter.name) && AppPreferences.getInstance().isFlashEyeNew()) {
            backgroundImage.setVisibility(View.VISIBLE);
        } else if (filter.isNewResource) {
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void recycle() {

        if (thumbnailImage != null) {
            thumbnailImage.setImageBitmap(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks the throttle rejects are ignored entirely.
        if (!ClickThrottle.isClickAllowed()) {
            return;
        }
        if (filter != null) {
            if ("FlashEye".equals(filter.name) && AppPreferences.getInstance().isFlashEyeNew()) {
                AppPreferences.getInstance().markFlashEyeSeen();
            }
            if (filter.isNewResource) {
                // The flag is cleared before the dispatch, so later clicks on the same filter do
                // not dispatch FilterUsedCommand again.
                filter.isNewResource = false;
                CommandDispatcher.dispatch(v.getContext(), new FilterUsedCommand(Long.valueOf(filter.id)));
            }
            if (listener != null) {
                listener.onFilterSelected(filter);
            }
        }
    }


}
