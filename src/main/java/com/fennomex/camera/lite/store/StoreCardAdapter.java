/*
 * Binds one store page's items as cards with name and cover, and reports taps to the
 * StorePageListener shared with StoreHomeAdapter. It reuses StoreListAdapter's ItemHolder, so the
 * card layout must carry the same view ids. StoreHomeAdapter.refreshVisible calls
 * updateVisibleItems with this adapter's own inner list, which compares the visible range with
 * cardItems and logs each new card once. cardItems lasts as long as this adapter, which
 * StoreHomeAdapter keeps per row until showResult clears them.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.store.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one store home page. cardItems are the cards already logged as seen.
 */
public class StoreCardAdapter extends RecyclerView.Adapter<StoreListAdapter.ItemHolder> {
    public List<StoreItem> cardItems = new ArrayList<>();
    private final Context context;
    private final List<StoreItem> items;
    private final StoreHomeAdapter.StorePageListener listener;

    public StoreCardAdapter(Context context, List<StoreItem> items, StoreHomeAdapter.StorePageListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public StoreListAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreListAdapter.ItemHolder(LayoutInflater.from(context).inflate(R.layout.store_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreListAdapter.ItemHolder holder, int position) {
        final StoreItem item = items.get(position);
        holder.name.setText(item.name);
        // Glide loads into the holder's cover, so binding a recycled holder to a new item starts a
        // new load for that view.
        Glide.with(context).load(item.coverUrl).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Logs the cards now on screen that were not logged before.
     */
    void updateVisibleItems(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        StringBuilder ids = new StringBuilder();
        StringBuilder tags = new StringBuilder();
        // The visible-position calls return -1 when nothing is shown. The first is then raised to
        // 0 while last stays -1, so the loop doesn't run. The min also keeps the range inside the
        // list.
        int last = Math.min(manager.findLastVisibleItemPosition(), items.size() - 1);
        for (int i = Math.max(manager.findFirstVisibleItemPosition(), 0); i <= last; i++) {
            StoreItem item = items.get(i);
            // contains uses StoreItem's equality, and the search grows with the number of cards
            // already logged.
            if (!cardItems.contains(item)) {
                cardItems.add(item);
                // Builds comma lists without a leading comma, e.g. ids 12 and 15 give "12,15",
                // with tags in the same order.
                ids.append(ids.length() == 0 ? "" : ",").append(item.id);
                tags.append(tags.length() == 0 ? "" : ",").append(item.tag);
            }
        }
        if (ids.length() > 0) {
            // The first item's type stands for the whole row. This is reached only when some item
            // was new, so the list is not empty here.
            Analytics.logItemsShown(ids.toString(), "store_home_ui", String.valueOf(items.get(0).type), tags.toString());
        }
    }
}
