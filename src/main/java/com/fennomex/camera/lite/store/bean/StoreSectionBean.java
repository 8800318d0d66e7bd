/*
 * Pairs a section type with the store items shown under it, keeping the given list reference.
 */
package com.fennomex.camera.lite.store.bean;

import java.util.List;

public final class StoreSectionBean {
    public int type;
    public List<StoreBaseBean> items;

    public StoreSectionBean(int type, List<StoreBaseBean> items) {
        this.type = type;
        this.items = items;
    }
}
