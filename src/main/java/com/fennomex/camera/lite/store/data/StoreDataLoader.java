/*
 * Wraps a DetailLoader, registered as its listener, and turns its result into a StoreData for the
 * public callback. load passes the type and id straight through. On success the md5 becomes sign,
 * and each non-null sticker, filter or collage bean is wrapped in its item class, leaving the
 * other fields null. A failure passes on as onFailed. The callback is read only when a result
 * arrives, and a null callback drops the result.
 */
package com.fennomex.camera.lite.store.data;

import android.content.Context;

import com.fennomex.camera.lite.store.model.CollageItem;
import com.fennomex.camera.lite.store.model.FilterItem;
import com.fennomex.camera.lite.store.model.StickerItem;
import com.fennomex.camera.lite.store.net.DetailLoader;

/**
 * One store item's detail, through DetailLoader, as a v1 item of its type plus the pack's sign.
 */
public class StoreDataLoader implements DetailLoader.DetailCallback {

    public interface StoreDataCallback {
        void onLoaded(StoreData data);

        void onFailed();
    }

    public static class StoreData {
        public StickerItem stickerItem;
        public FilterItem filterItem;
        public CollageItem collageItem;
        public String sign;
    }

    public StoreDataCallback callback;
    private final DetailLoader detailLoader;

    public StoreDataLoader(Context context) {
        detailLoader = new DetailLoader(context);
        detailLoader.listener = this;
    }

    public void load(int type, int id) {
        detailLoader.loadDetail(type, id);
    }

    @Override
    public void onSuccess(DetailLoader.DetailResult detailResult) {
        StoreData data = new StoreData();
        data.sign = detailResult.md5;
        if (detailResult.stickerItem != null) data.stickerItem = new StickerItem(detailResult.stickerItem);
        if (detailResult.filterItem != null) data.filterItem = new FilterItem(detailResult.filterItem);
        if (detailResult.collageItem != null) data.collageItem = new CollageItem(detailResult.collageItem);
        if (callback != null) callback.onLoaded(data);
    }

    @Override
    public void onFailure() {
        if (callback != null) callback.onFailed();
    }
}
