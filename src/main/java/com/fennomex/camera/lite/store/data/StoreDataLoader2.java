/*
 * Wraps a HomeLoader, registered as its listener, and rebuilds its result into pages and banners
 * for the public callback. The sticker, filter and collage lists each become a page tagged 100000,
 * 200000 or 400000, in that order. The first item of each page is also added as a banner, so
 * banners and pages line up one to one. A failure passes on as onLoadFailed.
 */
package com.fennomex.camera.lite.store.data;

import android.content.Context;

import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.model.StoreItem;
import com.fennomex.camera.lite.store.net.HomeLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The v1 store home, through HomeLoader: a page of stickers, one of filters and one of collages,
 * and the banner, which shows the first item of each page.
 */
public class StoreDataLoader2 implements HomeLoader.HomeCallback {

    public interface LoadCallback {
        void onLoaded(LoadResult result);

        void onLoadFailed();
    }

    public static class LoadResult {
        public List<StoreItem> banners = new ArrayList<>();
        public List<StorePage> pages = new ArrayList<>();
    }

    public static class StorePage {
        public int type;
        public List<StoreItem> items = new ArrayList<>();
    }

    public LoadCallback callback;
    private final HomeLoader homeLoader;

    public StoreDataLoader2(Context context) {
        homeLoader = new HomeLoader(context);
        homeLoader.listener = this;
    }

    public void load() {
        homeLoader.loadHome();
    }

    @Override
    public void onSuccess(HomeLoader.HomeResult homeResult) {
        LoadResult result = new LoadResult();
        addPage(result, 100000, homeResult.stickerList);
        addPage(result, 200000, homeResult.filterList);
        addPage(result, 400000, homeResult.collageList);
        if (callback != null) callback.onLoaded(result);
    }

    @Override
    public void onFailure() {
        if (callback != null) callback.onLoadFailed();
    }

    private static void addPage(LoadResult result, int type, List<StoreBaseBean> beans) {
        // An absent or empty list adds neither a page nor a banner. For example, with stickers
        // missing, pages holds two entries and banners index 0 is the first filter item. Returning
        // here also keeps get(0) below from running on an empty list.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        StorePage page = new StorePage();
        page.type = type;
        for (StoreBaseBean bean : beans) {
            page.items.add(StoreItem.of(bean));
        }
        result.pages.add(page);
        result.banners.add(page.items.get(0));
    }
}
