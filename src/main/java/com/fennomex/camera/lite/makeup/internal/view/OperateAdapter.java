/*
 * Binds a list of makeup types into a row of text items, one per type, showing each type's key.
 * The row index held in selected gets the checked colour and the other rows get the shared
 * textColor. Only onItemSelected changes the selection, and it then redraws the whole row.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.internal.MakeupType;

/**
 * The row of makeup categories.
 */
public final class OperateAdapter extends BaseItemAdapter<OperateAdapter.OperateItem> {
    /**
     * Color.parseColor reads this on every bind, so it must be a colour string that method
     * accepts. Because the field is static, a change reaches every instance at its next bind.
     */
    public static String textColor = "#FFFFFF";
    /**
     * -1 matches no position, so no row is highlighted until onItemSelected runs.
     */
    private int selected = -1;

    public static class OperateItem {
        public MakeupType type;

        public OperateItem(MakeupType type) {
            this.type = type;
        }
    }

    public OperateAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_makeup_operate, parent, false));
    }

    @Override
    public void bindItem(ItemHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(items.get(position).type.key);
        text.setTextColor(position == selected ? context.getResources().getColor(R.color.makeup_checked) : Color.parseColor(textColor));
    }

    @Override
    public void onItemSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }
}
