/*
 * Shows the items of one store section as a nested list and reports newly seen items to Analytics.
 * Each item is bound through a HotItemHolder inflated from a single hot-item layout. The section
 * field is assigned by the owning adapter after construction and before notifyDataSetChanged.
 * getItemCount reads section and returns 0 while it or its items list is null. trackVisibleItems
 * runs when the inner list stops scrolling and uses shownItems to remember what was already
 * reported, so a bean is logged at most once per adapter instance.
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
import com.fennomex.camera.lite.store.bean.StoreSectionBean;

import java.util.ArrayList;
import java.util.List;

public final class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater inflater;
    StoreSectionBean section;
    /**
     * Beans already reported by this adapter; membership is tested with List.contains, so it
     * relies on StoreBaseBean equality.
     */
    public List<StoreBaseBean> shownItems;
    private int categoryType;
    private StoreHomeActivity.OnStoreItemClickListener listener;

    public CategoryItemAdapter(Context context, int categoryType, StoreHomeActivity.OnStoreItemClickListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryType = categoryType;
        this.listener = listener;
        shownItems = new ArrayList<>();
    }

    public final void trackVisibleItems(RecyclerView recyclerView){
        if (recyclerView == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) manager;
            // When nothing is completely visible, both ends are RecyclerView.NO_POSITION (-1), so
            // the loop runs once with pos -1 and the bounds check below skips it.
            int startPos = llm.findFirstCompletelyVisibleItemPosition();
            int endPos = llm.findLastCompletelyVisibleItemPosition();
            if (section != null && section.items != null) {
                String productIds = "";
                String uiTags = "";
                String typeNames = "";
                String extras = "";
                boolean isFirst = true;
                // The four strings grow in step, one entry per newly shown bean, so entry k of
                // each describes the same item; isFirst is true only for the first bean added in
                // this call, not for the first position in the range.
                for (int pos = startPos; pos <= endPos; pos++) {
                    if (pos >= 0 && pos < section.items.size()) {
                        StoreBaseBean bean = section.items.get(pos);
                        if (!shownItems.contains(bean)) {
                            shownItems.add(bean);
                            productIds = StoreBaseBean.joinValues(bean.id + "", productIds, isFirst);
                            uiTags = StoreBaseBean.joinValues("store_home_ui", uiTags, isFirst);
                            typeNames = StoreBaseBean.joinValues(bean.getTypeName(), typeNames, isFirst);
                            extras = StoreBaseBean.joinValues(bean.ext, extras, isFirst);
                            isFirst = false;
                        }
                    }
                }

                // productIds stays empty when every visible bean was already in shownItems, so a
                // scroll that revealed nothing new sends no event.
                if (!TextUtils.isEmpty(productIds)) {
                    Analytics.logItemsShown(productIds, uiTags, typeNames, extras);
                }

            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = inflater.inflate(R.layout.store_page_hot_item, parent, false);
        return new com.fennomex.camera.lite.store.adapter.holder.HotItemHolder(layout, categoryType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof com.fennomex.camera.lite.store.adapter.holder.BaseStoreHolder) {
            com.fennomex.camera.lite.store.adapter.holder.BaseStoreHolder viewHolder = (com.fennomex.camera.lite.store.adapter.holder.BaseStoreHolder) holder;

            // Binds only when the position lies inside the section's items.
            if(section.items.size() > position) {
                viewHolder.bind(section.items.get(position), listener);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return section != null && section.items != null ? section.items.size() : 0;
    }

}
