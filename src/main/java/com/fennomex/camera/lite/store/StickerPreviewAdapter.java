/*
 * Shows each sticker URL in an ImageView as wide as the parent and as tall as the parent. It
 * reuses StickerAdapter's holder, and items have no click handling.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The stickers of a pack, one full page each.
 */
public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> urls;

    public StickerPreviewAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public StickerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The width is taken from the parent in pixels when it is known, otherwise MATCH_PARENT.
        // The height always matches the parent, so each item fills a page.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole sticker visible inside the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new StickerAdapter.Holder(imageView);
    }

    @Override
    public void onBindViewHolder(StickerAdapter.Holder holder, int position) {
        StoreImageLoader.load((ImageView) holder.itemView, urls.get(position));
    }

    @Override
    public int getItemCount() {
        // A null URL list shows nothing.
        return urls == null ? 0 : urls.size();
    }
}
