/*
 * Lists watermark styles for the edit screen and tracks which one is selected. createItems builds
 * the fixed entries: a blank remove entry first, then place, time and weather styles with their
 * asset images and text boxes. setItems replaces the list and setSelectedPosition marks one cell,
 * both redrawing every cell. Binding reads each style's preview image from assets, and taps go to
 * itemClickListener by position, so the owner maps positions back to entries with getItem.
 */
package com.fennomex.camera.lite.edit.main;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.internal.view.BaseItemAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The watermark styles of the edit screen. Position 0 (type 0) is "remove watermark"; the others
 * are drawn from their asset images.
 */
public class EditMenuWaterMarkRecyclerAdapter extends RecyclerView.Adapter<EditMenuWaterMarkRecyclerAdapter.ItemHolder> {

    /**
     * One watermark style: type 1 place text, 2 time, 3 weather (icon by weather code).
     */
    public static class WaterMarkItem {
        /**
         * 0 for the remove entry; the bind only tells 0 apart from the other types.
         */
        public int type;
        public String savedText;
        /**
         * The preview asset; when null the bind shows the weather icon for code 4 instead.
         */
        public String assetPath;
        /**
         * Weather code to asset path; createItems fills codes 1 to 7.
         */
        public Map<Integer, String> weatherIcons;
        /**
         * The box for the watermark's text; createItems leaves subTextRect null for every style.
         */
        public Rect textRect;
        public Rect subTextRect;
        public float textSize;
        public boolean bold;
        public boolean editable;
        /**
         * Set per style by createItems (place 1, time 0, weather 3) and separate from the entry's
         * index in the list.
         */
        public int position;
    }

    /**
     * Public and may be null; taps do nothing until it is set.
     */
    public BaseItemAdapter.ItemClickListener itemClickListener;
    private final Context context;
    /**
     * Typed as Object so raw lists can be passed in, but the bind casts each element to
     * WaterMarkItem, so every element has to be one.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Starts at 0, so the remove entry shows as selected until set otherwise; it is not checked
     * against the list size.
     */
    private int selectedPosition;

    public EditMenuWaterMarkRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns four new entries in a fixed order: remove, place, time, weather; each call builds
     * fresh objects, so editing one list leaves another alone.
     */
    public static List createItems() {
        List<Object> items = new ArrayList<>();
        // A default entry has type 0 and null fields, which the bind shows as the remove entry.
        items.add(new WaterMarkItem());
        WaterMarkItem place = new WaterMarkItem();
        place.type = 1;
        place.assetPath = "watermark/place.png";
        place.textRect = new Rect(10, 8, 190, 52);
        place.textSize = 20;
        place.bold = true;
        place.editable = true;
        place.position = 1;
        items.add(place);
        WaterMarkItem time = new WaterMarkItem();
        time.type = 2;
        time.assetPath = "watermark/time.png";
        time.textRect = new Rect(10, 8, 190, 52);
        time.textSize = 20;
        time.editable = true;
        time.position = 0;
        items.add(time);
        WaterMarkItem weather = new WaterMarkItem();
        weather.type = 3;
        weather.weatherIcons = new HashMap<>();
        // Keys 1 to 7 inclusive; key 3, for example, maps to "watermark/weather_3.png".
        for (int key = 1; key <= 7; key++) {
            weather.weatherIcons.put(key, "watermark/weather_" + key + ".png");
        }
        weather.textRect = new Rect(70, 8, 150, 52);
        weather.textSize = 20;
        weather.position = 3;
        items.add(weather);
        return items;
    }

    public void setItems(List list) {
        items = list;
        // Redraws every cell; there is no per-item diff.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all cells, not only the old and new selection.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        WaterMarkItem item = (WaterMarkItem) items.get(position);
        // A recycled cell is cleared first, because a style cell sets no title and a failed read
        // sets no icon.
        holder.icon.setImageDrawable(null);
        holder.title.setText("");
        if (item.type == 0) {
            holder.title.setText(R.string.remove_watermark);
            holder.icon.setImageResource(R.drawable.edit_icon_watermark);
        } else {
            // A style without assetPath, such as weather, previews with the icon stored under code
            // 4.
            String asset = item.assetPath != null ? item.assetPath : item.weatherIcons.get(4);
            // Decoded again on each bind; a missing or unreadable asset leaves the icon blank, and
            // the stream is closed either way.
            try (InputStream in = context.getAssets().open(asset)) {
                holder.icon.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException ignored) {
            }
        }
        // Selection is shown only through the cell's selected state.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position from bind time; setItems and setSelectedPosition rebind
                    // every cell, so it follows the current list.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.edit_menu_icon);
            title = view.findViewById(R.id.edit_menu_title);
        }
    }
}
