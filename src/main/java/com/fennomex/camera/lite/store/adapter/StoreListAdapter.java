/*
 * Shows the full item list of one store category and reports newly visible items to Analytics. The
 * holder class and the top spacing depend on the category type given at construction. items is a
 * public field set by the caller, and getItemCount returns 0 until it is set. getItemViewType
 * always returns 0, so every holder is created through the same categoryType branch.
 * trackVisibleItems works like the section-row tracking, but it tags events as store_list_ui and
 * deduplicates through shownItems.
 */
package com.fennomex.camera.lite.store.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.store.StoreHomeActivity;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;

import java.util.ArrayList;
import java.util.List;

public final class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<StoreBaseBean> items;
    public List<StoreBaseBean> shownItems;
    protected LayoutInflater inflater;
    private int categoryType;
    private StoreHomeActivity.OnStoreItemClickListener listener;

    public StoreListAdapter(Context context, int categoryType, StoreHomeActivity.OnStoreItemClickListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryType = categoryType;
        this.listener = listener;
        shownItems = new ArrayList<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View layout;
        // The type code only picks the holder class: 200000 gets a FilterItemHolder and the other
        // five get a ResItemHolder, all inflated from the same layout.
        switch (categoryType) {
            case 200000:
                layout = inflater.inflate(R.layout.store_res_list_item, parent, false);
                holder = new com.fennomex.camera.lite.store.adapter.holder.FilterItemHolder(layout, categoryType);
                break;
            case 400000:
                layout = inflater.inflate(R.layout.store_res_list_item, parent, false);
                holder = new com.fennomex.camera.lite.store.adapter.holder.ResItemHolder(layout, categoryType);
                break;
            case 100000:
            case 600000:
            case 700000:
                layout = inflater.inflate(R.layout.store_res_list_item, parent, false);
                holder = new com.fennomex.camera.lite.store.adapter.holder.ResItemHolder(layout, categoryType);
                break;
            case 500000:
                layout = inflater.inflate(R.layout.store_res_list_item, parent, false);
                holder = new com.fennomex.camera.lite.store.adapter.holder.ResItemHolder(layout, categoryType);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof com.fennomex.camera.lite.store.adapter.holder.BaseStoreHolder) {
            com.fennomex.camera.lite.store.adapter.holder.BaseStoreHolder viewHolder = (com.fennomex.camera.lite.store.adapter.holder.BaseStoreHolder) holder;
            StoreBaseBean bean = items.get(position);
            // Filters are shown in one column, the other types in two
            switch (viewHolder.type) {
                case 200000:
                    if (position == 0) {
                        viewHolder.topSpaceView.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding the spacer explicitly matters because a recycled holder may come
                        // from position 0 with it still visible.
                        viewHolder.topSpaceView.setVisibility(View.GONE);
                    }
                    break;
                case 400000:
                case 100000:
                case 600000:
                case 700000:
                case 500000:
                    if (position == 0 || position == 1) {
                        viewHolder.topSpaceView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.topSpaceView.setVisibility(View.GONE);
                    }
                    break;
            }
            viewHolder.bind(bean, listener);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Matches by id only and stops at the first hit, returning false for an empty list. items must
     * be non-null here, because the loop has no null check.
     */
    public final boolean containsItem(StoreBaseBean item) {
        boolean isContains = false;
        for (StoreBaseBean bean : items) {
            if (bean.id == item.id) {
                isContains = true;
                break;
            }
        }

        return isContains;
    }

    /**
     * Walks the completely visible range, checking pos against items because the range can be
     * NO_POSITION (-1) or run past the list. Each bean not yet in shownItems is recorded and
     * appended to four parallel strings through StoreBaseBean.joinValues. isFirst is set only for
     * the first new bean in this call.
     */
    public final void trackVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) manager;
            int startPos = llm.findFirstCompletelyVisibleItemPosition();
            int endPos = llm.findLastCompletelyVisibleItemPosition();
            String productIds = "";
            String uiTags = "";
            String typeNames = "";
            String extras = "";
            boolean isFirst = true;
            for (int pos = startPos; pos <= endPos; pos++) {
                if (pos >= 0 && items != null && pos < items.size()) {
                    StoreBaseBean bean = items.get(pos);
                    if (!shownItems.contains(bean)) {
                        shownItems.add(bean);
                        productIds = StoreBaseBean.joinValues(bean.id + "", productIds, isFirst);
                        uiTags = StoreBaseBean.joinValues("store_list_ui", uiTags, isFirst);
                        typeNames = StoreBaseBean.joinValues(bean.getTypeName(), typeNames, isFirst);
                        extras = StoreBaseBean.joinValues(bean.ext, extras, isFirst);
                        isFirst = false;
                    }
                }
            }

            // No event is sent when every visible bean had already been reported.
            if (!TextUtils.isEmpty(productIds)) {
                Analytics.logItemsShown(productIds, uiTags, typeNames, extras);
            }

        }
    }
}
