/*
 * Generic RecyclerView adapter that keeps its rows in a public item list and leaves the drawing of
 * each row to a subclass through bindItem. Each bound row view is tagged with its adapter position
 * and shares this adapter as its click handler, so a tap travels from the view's tag to
 * ItemClickListener.onItemClick. dispatchSelected sends the same callback from code, without a
 * tap.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {

    public Context context;
    public ItemClickListener listener = null;
    public List<T> items = new ArrayList<T>();

    public abstract void bindItem(ItemHolder holder, int position);
    public void onItemSelected(int position) { }

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // The position is stored as a boxed Integer and unboxed in onClick. It stays correct
        // because every change made through clear or addItems calls notifyDataSetChanged, which
        // rebinds all rows.
        itemHolder.itemView.setTag(position);
        itemHolder.itemView.setOnClickListener(this);
        bindItem(itemHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        // RecyclerView's default payload version calls the two-argument onBindViewHolder, so
        // payloads are ignored and every partial update rebinds the whole row.
        super.onBindViewHolder((ItemHolder) holder,i,list);
    }

    public final T getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public final void clear() {
        // Notifies only when something was removed, so clearing an empty list causes no rebind.
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public final void addItems(List<T> data) {
        if (items != null && data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public final void dispatchSelected(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((int)v.getTag());
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
