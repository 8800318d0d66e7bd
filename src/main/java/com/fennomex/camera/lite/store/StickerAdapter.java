/*
 * Binds each URL to an ImageView whose height is a quarter of the parent's width and loads the
 * picture through StoreImageLoader. Taps report the item's current adapter position to the
 * listener given at construction.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The stickers of a pack, as square pictures; a tap reports the sticker's position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    public interface StickerClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<String> urls;
    private final StickerClickListener listener;

    public StickerAdapter(Context context, ArrayList<String> urls, StickerClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // A quarter of the parent's width, e.g. 270 px for a 1080 px list. Before layout the width
        // is 0, and the height falls back to 200 px.
        int size = parent.getWidth() / 4;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 200));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The cast holds because every holder's view is built as an ImageView in
        // onCreateViewHolder.
        StoreImageLoader.load((ImageView) holder.itemView, urls.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not at bind time, so it follows
                // inserts and removals made since binding. It can be NO_POSITION (-1) while the
                // list is being updated.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null URL list shows nothing.
        return urls == null ? 0 : urls.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
