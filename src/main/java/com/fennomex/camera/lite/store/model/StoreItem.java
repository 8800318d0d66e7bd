package com.fennomex.camera.lite.store.model;

import com.fennomex.camera.lite.store.bean.FilterDetailBean;
import com.fennomex.camera.lite.store.bean.StickerDetailBean;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.bean.StylishDetailBean;

/**
 * One store pack as the v1 store screens show it.
 */
public class StoreItem {
    public int id;
    public int type;
    public int unlockType;
    public String name;
    public String desc;
    public String coverUrl;
    public String downloadUrl;
    public String trackingSource;
    public String tag;

    StoreItem(StoreBaseBean bean) {
        id = bean.id;
        type = bean.type;
        unlockType = bean.lock;
        name = bean.title;
        desc = bean.des;
        coverUrl = bean.preview;
        downloadUrl = bean.res;
        trackingSource = bean.group;
        tag = bean.ext;
    }

    /** For makeup packs: the makeup type (MakeupType.typeId) of the pack. */
    public Integer typeId;

    public StoreItem() {
    }

    /**
     * The v1 item of a loaded sticker, filter or collage bean; null for other beans.
     */
    public static StoreItem of(StoreBaseBean bean) {
        if (bean instanceof StickerDetailBean) {
            return new StickerItem((StickerDetailBean) bean);
        } else if (bean instanceof FilterDetailBean) {
            return new FilterItem((FilterDetailBean) bean);
        } else if (bean instanceof StylishDetailBean) {
            return new CollageItem((StylishDetailBean) bean);
        }
        return null;
    }
}
