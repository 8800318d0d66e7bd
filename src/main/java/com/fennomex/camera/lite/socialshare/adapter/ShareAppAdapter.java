/*
 * Shows one tappable item per share target, each with the icon the package manager reports for its
 * activity, followed by one extra item that stands for the system chooser. The extra item sits at
 * position targets.size(), so getItemCount is one more than the list, and onBindViewHolder checks
 * for that position before it indexes the list. Taps go to the listener given at construction: a
 * target item reports its ShareTarget, and the last item calls onMoreClick.
 */
package com.fennomex.camera.lite.socialshare.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.socialshare.model.ShareTarget;

import java.util.ArrayList;

/**
 * The share row: one item per installed target, then "More" for the system chooser.
 */
public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.Holder> {

    public interface OnShareClickListener {
        void onShareAppClick(ShareTarget target);

        void onMoreClick();
    }

    private final Context context;
    private final ArrayList<ShareTarget> targets;
    private final OnShareClickListener listener;

    public ShareAppAdapter(Context context, ArrayList<ShareTarget> targets, OnShareClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so the adapter still shows the single More item and
        // getItemCount returns 1 instead of failing.
        this.targets = targets == null ? new ArrayList<ShareTarget>() : targets;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_share_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position one past the last target is the More item. For example, with 3 targets,
        // positions 0 to 2 are targets and 3 is More. Returning here keeps that position away from
        // targets.get.
        if (position == targets.size()) {
            holder.icon.setImageResource(android.R.drawable.ic_menu_share);
            holder.label.setText(R.string.share_more);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick();
                }
            });
            return;
        }
        final ShareTarget target = targets.get(position);
        // The icon is looked up by package and activity name at bind time. If that activity can't
        // be found, NameNotFoundException clears the icon, so a recycled holder doesn't keep the
        // previous item's picture.
        try {
            holder.icon.setImageDrawable(context.getPackageManager()
                    .getActivityIcon(new ComponentName(target.packageName, target.activityName)));
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(null);
        }
        holder.label.setText(target.label);
        // target is final, so the handler reports the item bound now. The listener is set again on
        // each bind because holders are reused.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareAppClick(target);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The targets plus the trailing More item.
        return targets.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.share_app_icon);
            label = (TextView) view.findViewById(R.id.share_app_label);
        }
    }
}
