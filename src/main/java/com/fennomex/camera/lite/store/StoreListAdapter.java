/*
 * Binds a list of store items of one type as rows with cover and name. A tap starts
 * StoreDetailActivity for that item with the source "store_list_ui". items is public and set by
 * the caller, and getItemCount treats null as empty. updateVisibleItems reads the visible range
 * from the LinearLayoutManager, uses shownItems to skip ids already logged, and sends the new ids
 * and tags in a single items_shown event. ItemHolder is also used by StoreCardAdapter, so both
 * layouts need the same cover and name ids.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.StoreDetailActivity;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.store.model.StoreItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The v1 store list: one row per item of one type, with its cover and name; a tap opens the item's
 * detail. Rows seen on screen are logged once each.
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ItemHolder> {
    /**
     * Callers assign and replace this list directly and must notify the adapter themselves after
     * changing it.
     */
    public List<StoreItem> items;
    /**
     * Holds the ids already logged, one entry per id, so an item with the same id in two rows is
     * logged once.
     */
    public Set<Integer> shownItems = new HashSet<>();
    private final Context context;
    /**
     * Logged as the types field of every items_shown event.
     */
    private final int type;

    public StoreListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.store_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final StoreItem item = items.get(position);
        holder.name.setText(item.name);
        Glide.with(context).load(item.coverUrl).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail intent uses item.type, not the adapter's type.
                context.startActivity(StoreDetailActivity.createIntent(context, item.type, item.id, "store_list_ui"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Logs the items now on screen that were not logged before.
     */
    public void updateVisibleItems(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // There is nothing to measure before items are set or before a layout manager is attached.
        if (items == null || manager == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder tags = new StringBuilder();
        // Both ends come back as -1 when no row is visible. The first is then raised to 0, so the
        // loop is skipped.
        int last = Math.min(manager.findLastVisibleItemPosition(), items.size() - 1);
        for (int i = Math.max(manager.findFirstVisibleItemPosition(), 0); i <= last; i++) {
            StoreItem item = items.get(i);
            // Set.add returns false for an id already present, so this checks and records in one
            // step. For example, showing ids 4, 5, 6 after 4 and 5 were logged sends just "6".
            if (shownItems.add(item.id)) {
                ids.append(ids.length() == 0 ? "" : ",").append(item.id);
                tags.append(tags.length() == 0 ? "" : ",").append(item.tag);
            }
        }
        if (ids.length() > 0) {
            Analytics.logItemsShown(ids.toString(), "store_list_ui", String.valueOf(type), tags.toString());
        }
    }

    /**
     * Looks up the cover and name views once per holder, so binds don't search the view tree.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.store_item_cover);
            name = (TextView) itemView.findViewById(R.id.store_item_name);
        }
    }
}
