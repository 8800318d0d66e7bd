/*
 * Shows the header banner in the feed's horizontal header list: one row when banner is set and
 * none otherwise, with Glide loading banner.imageUrl into a center-cropped image. After banner
 * changes, a data-change notice is needed for the row count to update.
 */
package com.fennomex.camera.lite.g;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The home feed's header: its banner, if any.
 */
public class FeedHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public BannerModel banner;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is a third of the parent's width when the row is created, e.g. 360 px for a
        // 1080 px parent.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(banner.imageUrl).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return banner == null ? 0 : 1;
    }
}
