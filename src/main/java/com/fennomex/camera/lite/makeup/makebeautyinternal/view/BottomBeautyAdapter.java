/*
 * Binds beauty items into the same item layout the makeup category row uses, showing each item's
 * title resource in white. Unlike that row, it keeps no selection. Each item pairs a tool with an
 * optional makeup type and a string resource id.
 */
package com.fennomex.camera.lite.makeup.makebeautyinternal.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.internal.view.BaseItemAdapter;
import com.fennomex.camera.lite.makeup.makebeautyinternal.BeautyType;

/**
 * The beauty tools of the edit page, one title each.
 */
public class BottomBeautyAdapter extends BaseItemAdapter<BottomBeautyAdapter.BeautyItem> {

    public static class BeautyItem {
        public BeautyType beautyType;
        /**
         * The makeup to apply; only for MAKEUP items.
         */
        public MakeupType makeupType;
        /**
         * A string resource id that bindItem passes to the int form of setText, so it must name a
         * string resource.
         */
        public int titleRes;

        public BeautyItem(BeautyType beautyType, MakeupType makeupType, int titleRes) {
            this.beautyType = beautyType;
            this.makeupType = makeupType;
            this.titleRes = titleRes;
        }
    }

    public BottomBeautyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindItem casts the root of this layout to TextView, so the root must stay a TextView.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_makeup_operate, parent, false));
    }

    @Override
    public void bindItem(ItemHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(items.get(position).titleRes);
        // The colour is fixed for every row, so no row is marked as chosen.
        text.setTextColor(Color.WHITE);
    }
}
