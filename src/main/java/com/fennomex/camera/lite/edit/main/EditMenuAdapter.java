/*
 * Shows one menu cell per item in the given list, in list order, and reports taps to the
 * EditItemListener by the item's menu id, not by position. Each bind picks the icon and title from
 * the item; a BaseEditPage whose primaryOptionSelected is false shows its alternate pair, so a
 * change to that flag appears only after the cell is bound again. The list is held by reference,
 * so changes to it need a notify call to show.
 */
package com.fennomex.camera.lite.edit.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.edit.base.BaseEditPage;
import com.fennomex.camera.lite.edit.base.EditItemListener;
import com.fennomex.camera.lite.edit.base.EditViewItem;

import java.util.List;

/**
 * The edit screen's tool menu: the icon and title of each item; a tap reports the item's id.
 */
public class EditMenuAdapter extends RecyclerView.Adapter<EditMenuAdapter.MenuHolder> {
    private final Context context;
    private final EditItemListener listener;
    private final List<EditViewItem> items;

    public EditMenuAdapter(Context context, EditItemListener listener, List<EditViewItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // Final so the click listener captures this bind's item; a recycled holder gets a new
        // listener when it is bound again.
        final EditViewItem item = items.get(position);
        // A page switched out of its primary option (the Instagram toggle) shows its alternate.
        boolean alternate = item instanceof BaseEditPage && !((BaseEditPage) item).primaryOptionSelected;
        holder.icon.setImageResource(alternate ? item.getAlternateIconRes() : item.getIconRes());
        holder.title.setText(alternate ? item.getAlternateTitleRes() : item.getTitleRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditViewContainer opens the first page in its list with this id, so ids need to
                // differ between items for each tap to reach its own page.
                listener.onEditMenuClick(item.getMenuId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the cell's icon and title views so a bind needs no lookup.
     */
    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MenuHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.edit_menu_icon);
            title = view.findViewById(R.id.edit_menu_title);
        }
    }
}
