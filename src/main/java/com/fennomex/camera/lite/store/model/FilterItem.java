/*
 * A filter store item: the bean's origin becomes the background URL and its image becomes the
 * animation URL.
 */
package com.fennomex.camera.lite.store.model;

import com.fennomex.camera.lite.store.bean.FilterDetailBean;

public class FilterItem extends StoreItem {
    public String bgImageUrl;
    public String animationImageUrl;

    public FilterItem(FilterDetailBean bean) {
        super(bean);
        bgImageUrl = bean.origin;
        animationImageUrl = bean.image;
    }
}
