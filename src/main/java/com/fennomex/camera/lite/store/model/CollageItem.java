/*
 * A collage store item whose preview URL is taken from the detail bean's origin field.
 */
package com.fennomex.camera.lite.store.model;

import com.fennomex.camera.lite.store.bean.StylishDetailBean;

public class CollageItem extends StoreItem {
    public String previewUrl;

    public CollageItem(StylishDetailBean bean) {
        super(bean);
        previewUrl = bean.origin;
    }
}
