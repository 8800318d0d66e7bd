/*
 * A sticker store item that keeps a reference to the detail bean's icon list as its sticker URLs.
 */
package com.fennomex.camera.lite.store.model;

import com.fennomex.camera.lite.store.bean.StickerDetailBean;

import java.util.ArrayList;

public class StickerItem extends StoreItem {
    public ArrayList<String> stickerUrls;

    public StickerItem(StickerDetailBean bean) {
        super(bean);
        stickerUrls = bean.icons;
    }
}
