/*
 * Wraps a ListLoader, registered as its listener, and converts each page it returns into v1 store
 * items for the public callback. load asks for the given page and type, with 0 as the third
 * argument. On success every bean is mapped through StoreItem.of in list order. A null item list
 * leaves result.items null rather than empty, so callers must check it. Failure codes pass through
 * unchanged.
 */
package com.fennomex.camera.lite.store.loader;

import android.content.Context;

import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.model.StoreItem;
import com.fennomex.camera.lite.store.net.ListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of store items of a type, through ListLoader (10 a page), as v1 store items.
 */
public class StoreDataLoader3 implements ListLoader.ListCallback {

    public interface StorePageCallback {
        void onLoaded(StorePageResult result);

        void onFailed(int errorCode);
    }

    public static class StorePageResult {
        public List<StoreItem> items;
    }

    public StorePageCallback callback;
    private final ListLoader listLoader;

    public StoreDataLoader3(Context context) {
        listLoader = new ListLoader(context);
        listLoader.listener = this;
    }

    public void load(int page, int type) {
        listLoader.loadList(page, type, 0);
    }

    @Override
    public void onFailure(int code) {
        if (callback != null) callback.onFailed(code);
    }

    @Override
    public void onSuccess(ListLoader.ListResult listResult) {
        StorePageResult result = new StorePageResult();
        if (listResult.itemList != null) {
            result.items = new ArrayList<>();
            for (StoreBaseBean bean : listResult.itemList) {
                result.items.add(StoreItem.of(bean));
            }
        }
        if (callback != null) callback.onLoaded(result);
    }
}
