package com.fennomex.camera.lite.g;

import com.fennomex.camera.lite.store.bean.StoreBaseBean;

/**
 * The home feed. Its function grid (HomeFunctionAdapter) reports card taps through FeedListener.
 */
public class FeedAdapter {

    public interface FeedListener {
        void onCardClick(FeedCard card);

        void onCardSelected(FeedCard card);

        void onStoreItemClick(StoreBaseBean item);
    }
}
