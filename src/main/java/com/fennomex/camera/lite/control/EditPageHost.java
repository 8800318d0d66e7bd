package com.fennomex.camera.lite.control;

import android.os.Bundle;

import com.fennomex.camera.lite.model.filter.FilterItem;
import com.fennomex.camera.lite.model.filter.helper.Filter;

import java.util.List;

/**
 * The filter panel as its hosts drive it (the camera screen, the art-filter preview and the editor's
 * filter page). Its implementer is a View.
 */
public interface EditPageHost {
    int getViewVisibility();

    void show();

    void hide(PanelHideListener listener);

    List<FilterItem> getFilterList();

    boolean selectFilter(int id);

    void setFilterType(int type);

    void loadFilters();

    void setListener(Listener listener);

    void saveState(Bundle outState);

    void restoreState(Bundle savedState);

    void release();

    void setIconRotation(int degrees);

    int getVerticalPosition();

    interface Listener {
        void onFilterSelected(Filter filter);

        void onFilterReselected(Filter filter);
    }
}
