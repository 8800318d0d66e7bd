package com.fennomex.camera.lite.model.filter;

import com.fennomex.camera.lite.model.ItemModel;
import com.fennomex.camera.lite.model.filter.helper.Filter;

/**
 * One filter of the filter strip and whether it is the chosen one.
 */
public class FilterItem extends ItemModel {
    public Filter filter;
    public boolean selected;
}
