/*
 * Fills a RecyclerView with the makeup items of one type. Each item is drawn as a ColorView
 * swatch, except an item whose iconName is "store.png", which gets an image cell. getItemViewType
 * picks the cell kind, onCreateViewHolder inflates the matching layout, and bindItem fills it from
 * the item. onItemSelected moves the single selected flag to one position, clears that item's new
 * mark and redraws every cell.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupItemHelper;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.utils.ImageLoadUtils;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.List;

public final class ColorAdapter extends BaseItemAdapter<MakeupConfig.MakeupItem> {
  final Object lock = new Object();
  /**
   * imagePaths and selectedIndex choose the store cell's image. If the list is null or the index
   * is past its end, the bundled asset is used.
   */
  List<String> imagePaths;
  int selectedIndex = 0;
  private MakeupType makeupType;

  ColorAdapter(Context context) {
    super(context);
  }

  /**
   * Clearing first makes each call replace the contents rather than append. The type is stored so
   * that bindItem can hand it to every ColorView.
   */
  final void setData(List<MakeupConfig.MakeupItem> items, MakeupType type) {
    super.items.clear();
    this.makeupType = type;
    super.addItems(items);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ItemHolder holder;
    View view;
    if (viewType != 1) {
      view = LayoutInflater.from(context).inflate(R.layout.item_makeup_bottom_color, parent, false);
      holder = new ColorAdapter.ViewHolder(view);
    } else {
      view =
          LayoutInflater.from(context).inflate(R.layout.item_makeup_store_icon, parent, false);
      holder = new IconViewHolder(view);
    }
    return holder;
  }

  @Override
  public final void bindItem(ItemHolder holder, int pos) {
    MakeupConfig.MakeupItem item = (MakeupConfig.MakeupItem) getItem(pos);
    if (getItemViewType(pos) == 1) {
      IconViewHolder iconViewHolder = (IconViewHolder) holder;
      // With three paths and selectedIndex 1, the second path is loaded; with selectedIndex 3 or a
      // null list, the asset path is used.
      String webpPath = (imagePaths != null && selectedIndex < imagePaths.size())
          ? imagePaths.get(selectedIndex)
          : "file:///android_asset/makeup/store.png";

      ImageView imageView = iconViewHolder.imgView;

      ImageLoadUtils.loadStoreIcon(context, imageView, webpPath, 2);
      imageView.setPadding((int) DensityUtils.dp2px(context, 4),
          (int) DensityUtils.dp2px(context, 4), (int) DensityUtils.dp2px(context, 4),
          (int) DensityUtils.dp2px(context, 4));
    } else {
      ColorView colorView = ((ColorAdapter.ViewHolder) holder).colorView;
      String color = item.color;
      boolean checked = item.selected;
      colorView.makeupType = makeupType;
      // An empty colour leaves the fill paint unchanged, and ColorView draws its empty-colour icon
      // instead. Color.parseColor would throw on an empty or malformed string.
      if (!TextUtils.isEmpty(color)) {
        colorView.fillPaint.setColor(Color.parseColor(color));
      }
      colorView.colorValue = color;
      colorView.checked = checked;
      colorView.invalidate();
      View tip_new_img = ((ColorAdapter.ViewHolder) holder).tipImgViewNew;
      // state 3 marks an item that has not been seen yet
      if (item.state == 3) {
        tip_new_img.setVisibility(View.VISIBLE);
      } else {
        tip_new_img.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public final int getItemViewType(int position) {
    // The size check keeps a position past the end of the list from reaching items.get. Type 1
    // must match the value that onCreateViewHolder and bindItem test for.
    if (items != null && items.size() > position
        && (!TextUtils.isEmpty(items.get(position).iconName)
        && items.get(position).iconName.equals("store.png"))) {
      return 1;
    }
    return super.getItemViewType(position);
  }

  @Override
  public final void onItemSelected(int selectedItem) {
    for (int idx = 0; idx < items.size(); ++idx) {
      MakeupConfig.MakeupItem item = (MakeupConfig.MakeupItem) getItem(idx);

      if (selectedItem == idx) {
        item.selected = true;
        // Selecting an unseen item (state 3) marks it seen (state 1) and saves it through
        // MakeupItemHelper, so its new tip is hidden on the redraw.
        if (item.state == 3) {
          item.state = 1;
          MakeupItemHelper.updateItem(context, item);
        }
      } else {
        item.selected = false;
      }
      items.set(idx, item);
    }
    notifyDataSetChanged();
  }

  static class ViewHolder extends BaseItemAdapter.ItemHolder {
    @Bind(R.id.colorView)
    ColorView colorView;
    @Bind(R.id.tip_new_img)
    ImageView tipImgViewNew;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  static class IconViewHolder extends BaseItemAdapter.ItemHolder {
    @Bind(R.id.imgView)
    ImageView imgView;

    IconViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
