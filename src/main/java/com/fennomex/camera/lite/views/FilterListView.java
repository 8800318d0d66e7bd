/*
 * A horizontal strip of filter entries. setFilterType stores which list to show, and loadFilters
 * builds one TextView per filter of that type, with the original marked. filterItems and the
 * children of itemsView stay index-aligned for refreshList and the thumbnail code. A tap on a new
 * entry runs choose, which marks it and tells both listeners. A tap on the current entry reports a
 * reselection instead. saveState and restoreState carry the chosen filter id and the visibility
 * across recreation.
 */
package com.fennomex.camera.lite.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.control.EditPageHost;
import com.fennomex.camera.lite.control.PanelHideListener;
import com.fennomex.camera.lite.edit.EditMenuListener;
import com.fennomex.camera.lite.model.filter.FilterItem;
import com.fennomex.camera.lite.model.filter.helper.Filter;
import com.fennomex.camera.lite.model.filter.helper.FilterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter strip: one entry per filter of its type (0 camera, 1 editor, 2 art filters), the
 * original first and chosen. A tap chooses a filter and tells the listener; the close and OK
 * buttons show once a menu listener is set.
 */
public class FilterListView extends LinearLayout implements EditPageHost {

    /** Told which filter the strip has moved to, so the camera can name it over the preview. */
    public interface FilterPanelListener {
        void onFilterScrolled(Filter filter);
    }

    /**
     * Bundle keys for the chosen filter's id and for the strip's visibility.
     */
    private static final String KEY_SELECTED = "filter_list_selected";
    private static final String KEY_VISIBILITY = "filter_list_visibility";

    /**
     * Entry i here always belongs to child i of itemsView, since initFilters adds both in the same
     * loop.
     */
    protected final List<FilterItem> filterItems = new ArrayList<>();
    protected final LinearLayout itemsView;
    private int filterType;
    private Listener listener;
    private FilterPanelListener panelListener;
    boolean isFromPhoto;

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates the strip's layout into this view, which supplies the items container and the
        // close and OK buttons.
        inflate(context, R.layout.filter_list_view, this);
        itemsView = findViewById(R.id.filter_items);
    }

    public void setMainControlLayout(FilterPanelListener listener) {
        panelListener = listener;
    }

    public void setMenuListener(EditMenuListener listener) {
        // The buttons are made visible here, so they appear only once a menu listener is set.
        findViewById(R.id.edit_control_close).setVisibility(VISIBLE);
        findViewById(R.id.edit_control_ok).setVisibility(VISIBLE);
        EditMenuListener.bind(this, listener);
    }

    public void setIsFromPhoto(boolean fromPhoto) {
        isFromPhoto = fromPhoto;
    }

    /** Fills the strip with the filters of its type, the original chosen. */
    public void initFilters() {
        // Clears both lists together to keep their indices aligned when rebuilding.
        filterItems.clear();
        itemsView.removeAllViews();
        // 12 dp in pixels, e.g. density 3.0 gives 36 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final Filter filter : FilterHelper.getFilters(filterType)) {
            FilterItem item = new FilterItem();
            item.filter = filter;
            item.resId = filter.localDrawableId;
            // Only the original starts selected; if the list lacks it, nothing is selected.
            item.selected = filter == FilterHelper.ORIGINAL;
            filterItems.add(item);
            TextView view = new TextView(getContext());
            view.setText(filter.name);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the filter already chosen reports a reselection and changes no
                    // marks.
                    if (filter == getSelectedFilterType()) {
                        if (listener != null) {
                            listener.onFilterReselected(filter);
                        }
                    } else {
                        choose(filter);
                    }
                }
            });
            itemsView.addView(view);
        }
    }

    /** Marks the chosen entry. */
    public void refreshList() {
        // Highlight colour for the chosen entry; the others get a transparent background.
        int selectedColor = getResources().getColor(R.color.colorPrimary);
        for (int i = 0; i < filterItems.size(); i++) {
            boolean selected = filterItems.get(i).selected;
            View view = itemsView.getChildAt(i);
            view.setSelected(selected);
            view.setBackgroundColor(selected ? selectedColor : Color.TRANSPARENT);
        }
    }

    public Filter getSelectedFilterType() {
        for (FilterItem item : filterItems) {
            if (item.selected) {
                return item.filter;
            }
        }
        // Falls back to the original when nothing is selected, e.g. before initFilters has run.
        return FilterHelper.ORIGINAL;
    }

    /** Chooses the filter and tells the listeners. */
    protected void choose(Filter filter) {
        // Marks first so listeners that read the selection see the new filter.
        mark(filter);
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
        if (panelListener != null) {
            panelListener.onFilterScrolled(filter);
        }
    }

    /** Chooses the filter without telling anyone. */
    protected void mark(Filter filter) {
        for (FilterItem item : filterItems) {
            // Reference equality; a filter not in the list leaves every entry unselected.
            item.selected = item.filter == filter;
        }
        refreshList();
    }

    @Override
    public int getViewVisibility() {
        return getVisibility();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /** Hides the strip; a given listener then opens the poster strip in its place. */
    @Override
    public void hide(PanelHideListener listener) {
        // Hides the strip; a non-null listener is then asked to show the poster list.
        setVisibility(GONE);
        if (listener != null) {
            listener.showPosterList();
        }
    }

    @Override
    public List<FilterItem> getFilterList() {
        return filterItems;
    }

    @Override
    public boolean selectFilter(int id) {
        // Picks the first entry with that id and chooses it, telling the listeners; an unknown id
        // returns false and changes nothing.
        for (FilterItem item : filterItems) {
            if (item.filter.id == id) {
                choose(item.filter);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFilterType(int type) {
        // Only stores the type; loadFilters must run before the new list appears.
        filterType = type;
    }

    @Override
    public void loadFilters() {
        initFilters();
        refreshList();
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void saveState(Bundle outState) {
        // Stores the id, not the object, so restoreState looks the filter up again.
        outState.putInt(KEY_SELECTED, getSelectedFilterType().id);
        outState.putInt(KEY_VISIBILITY, getVisibility());
    }

    /** Shows the strip as it was and applies the filter that was chosen. */
    @Override
    public void restoreState(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        // Keeps the current visibility when the bundle has none.
        setVisibility(savedState.getInt(KEY_VISIBILITY, getVisibility()));
        int id = savedState.getInt(KEY_SELECTED, FilterHelper.ORIGINAL.id);
        // Filters must already be loaded, or selectFilter finds no entry. Skipping an unchanged id
        // keeps the listeners from being told again.
        if (id != getSelectedFilterType().id) {
            selectFilter(id);
        }
    }

    @Override
    public void release() {
        // Drops both listeners, so later taps and choices notify no one.
        listener = null;
        panelListener = null;
    }

    @Override
    public void setIconRotation(int degrees) {
        // Only rotates the entries that exist now; entries rebuilt by initFilters start unrotated.
        for (int i = 0; i < itemsView.getChildCount(); i++) {
            itemsView.getChildAt(i).setRotation(degrees);
        }
    }

    @Override
    public int getVerticalPosition() {
        // The view's Y position, truncated to whole pixels.
        return (int) getY();
    }
}
