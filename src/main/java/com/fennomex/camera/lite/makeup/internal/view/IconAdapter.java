/*
 * RecyclerView adapter that shows the makeup items of one makeupCategory as icons. The category
 * decides the layout type through getLayoutType, and getItemViewType, onCreateViewHolder, bindItem
 * and applyItemSize all read it, so makeupCategory must be non-null before any of them runs.
 * bindItem sizes the views, applies the selection frame, builds an icon path from sourceType, then
 * either hands that path to ImageLoadUtils or draws a colour swatch for lip items. onItemSelected
 * rewrites the selected flags and rebinds every row.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.download.DownloadView;
import com.fennomex.camera.lite.download.DownloadManager;
import com.fennomex.camera.lite.download.BaseDownloadTask;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupItemHelper;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.utils.ImageLoadUtils;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.List;

public final class IconAdapter extends BaseItemAdapter<MakeupConfig.MakeupItem> {
    /**
     * Lip texture, decoded once and shared by every swatch; it is decoded again if it has been
     * recycled.
     */
    private Bitmap lipBitmap;

    /**
     * Paint with a clamped shader over lipBitmap; it is always rebuilt together with lipBitmap.
     */
    private Paint lipPaint;

    /**
     * Not assigned in this class. A null value fails on the first getLayoutType call.
     */
    MakeupType makeupCategory;

    /**
     * Given to a running download task so the task can refresh the row that shows its progress.
     */
    private RecyclerView recyclerView;

    /**
     * For store.png outside the lip category, the entry at pathIndex replaces the icon when the
     * index is in range. A null or empty list instead adds 10dp padding to an unselected store
     * icon.
     */
    List<String> imagePaths;
    int pathIndex = 0;

    final Object lock = new Object();

    /**
     * Holder for layout type 1. It has no bgView or tip image, so bindItem leaves those locals
     * null and skips them.
     */
    public static class LargeViewHolder extends ItemHolder {
        @Bind(R.id.imgItemMakeup)
        ImageView imgItemMakeup;

        @Bind(R.id.download_view)
        public DownloadView icon_download;

        public LargeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for layout type 2. It adds the background view and the new-tip image.
     */
    public static class ViewHolder extends ItemHolder {
        @Bind(R.id.imgItemMakeup)
        ImageView imgItemMakeup;

        @Bind(R.id.bgView)
        View bgView;

        @Bind(R.id.download_view)
        public DownloadView icon_download;

        @Bind(R.id.tip_new_img)
        ImageView tipImgViewNew;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Every position returns the same type, so the rows change form only when makeupCategory
     * changes.
     */
    @Override
    public final int getItemViewType(int position) {
        return getLayoutType();
    }

    IconAdapter(Context context, RecyclerView rv) {
        super(context);
        recyclerView = rv;
    }

    /**
     * Branches on getLayoutType() and not on viewType; the two always agree because
     * getItemViewType returns the same value.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            final int viewType) {
        ItemHolder holder;
        if (getLayoutType() == 1) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_makeup_bottom_icon_large, parent, false);
            holder = new LargeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_makeup_bottom_icon, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public final void bindItem(ItemHolder baseholder, int position) {
        // Stays empty if sourceType is not 1, 2 or 3, and the empty path is then passed to the
        // loader.
        String icon = "";
        final MakeupConfig.MakeupItem item = (MakeupConfig.MakeupItem)getItem(position);
        ImageView imgItemMakeup;
        DownloadView icon_download;
        View bgView = null;
        ImageView tipImgViewNew = null;
        // The holder was created under the same layout-type rule, so the cast matches as long as
        // makeupCategory has not changed since creation.
        if (getLayoutType() == 1) {
            imgItemMakeup = ((LargeViewHolder) baseholder).imgItemMakeup;
            icon_download = ((LargeViewHolder) baseholder).icon_download;
        } else {
            imgItemMakeup = ((ViewHolder) baseholder).imgItemMakeup;
            bgView = ((ViewHolder) baseholder).bgView;
            icon_download = ((ViewHolder) baseholder).icon_download;
            tipImgViewNew = ((ViewHolder) baseholder).tipImgViewNew;
        }

        // The download overlay gets the same size as the icon, so it stays aligned with it.
        applyItemSize(item, imgItemMakeup);
        applyItemSize(item, icon_download);
        if (bgView != null) {
            // Only non-none items show the background, and only in the eye-contact category or for
            // the store item.
            if (!"none.png".equals(item.iconName) && (MakeupType.EYE_CONTACT.key.equals(makeupCategory.key) || item.iconName.equals("store.png"))) {
                bgView.setVisibility(View.VISIBLE);
            } else {
                bgView.setVisibility(View.GONE);
            }
        }
        // Holders are recycled, so each branch below sets padding and background explicitly to
        // clear whatever the previous item left behind. Selected items are inset by 2dp inside the
        // selected shape; none.png never gets a frame.
        if (item.selected && !"none.png".equals(item.iconName)) {
            imgItemMakeup.setPadding((int) DensityUtils.dpToPx(context, 2),
                    (int) DensityUtils.dpToPx(context, 2),
                    (int) DensityUtils.dpToPx(context, 2),
                    (int) DensityUtils.dpToPx(context, 2));

            // setBackground exists only from API 16; older versions need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                imgItemMakeup.setBackground(context.getResources().getDrawable(R.drawable.shape_makeup_selected));
            } else {
                imgItemMakeup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_makeup_selected));
            }
        } else {
            if (!"none.png".equals(item.iconName)
                    && MakeupType.EYE_CONTACT.key.equals(makeupCategory.key)) {
                imgItemMakeup.setPadding((int) DensityUtils.dpToPx(context, 2),
                        (int) DensityUtils.dpToPx(context, 2),
                        (int) DensityUtils.dpToPx(context, 2),
                        (int) DensityUtils.dpToPx(context, 2));
            } else if (item.iconName.equals("store.png") && (imagePaths == null || imagePaths.isEmpty())) {
                imgItemMakeup.setPadding((int) DensityUtils.dpToPx(context, 10),
                        (int) DensityUtils.dpToPx(context, 10),
                        (int) DensityUtils.dpToPx(context, 10),
                        (int) DensityUtils.dpToPx(context, 10));
            } else {
                imgItemMakeup.setPadding(0, 0, 0, 0);
            }
            // Resets any selection background left by a previous bind of this holder.
            imgItemMakeup.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        }

        // sourceType 1 uses iconName directly as the image path and hides both overlays.
        if (item.sourceType == 1) {
            icon = item.iconName;
            if (icon_download != null) {
                icon_download.setVisibility(View.GONE);
            }
            if (tipImgViewNew != null) {
                tipImgViewNew.setVisibility(View.GONE);
            }
        } else if (item.sourceType == 2) {
            if (!TextUtils.isEmpty(item.iconName) && ("none.png".equals(item.iconName) || item.iconName.equals("store.png"))) {
                if ("none.png".equals(item.iconName) && !MakeupBottomView.isFromEdit) {
                    icon = "file:///android_asset/makeup/clear.png";
                } else {
                    icon = "file:///android_asset/makeup/" + item.iconName;
                }
            } else {
                icon = "file:///android_asset/" + makeupCategory.assetPath + item.iconName;
            }
            if (icon_download != null) {
                icon_download.setVisibility(View.GONE);
            }
            if (tipImgViewNew != null) {
                tipImgViewNew.setVisibility(View.GONE);
            }
        } else if (item.sourceType == 3) {
            // sourceType 3 uses iconName as the path. Item id 6000 shows the new tip instead of a
            // download overlay, and onItemSelected converts it to sourceType 1 once selected.
            icon = item.iconName;
            if (item.id != 6000) {
                if (tipImgViewNew != null) {
                    tipImgViewNew.setVisibility(View.GONE);
                }
                BaseDownloadTask task = DownloadManager.getInstance().findTask(item);
                // A task in state 1 shows its current progress and is bound to the RecyclerView.
                // In every other case, including no task at all, the download icon is shown.
                if (icon_download != null && task != null && task.state == 1) {
                    icon_download.setVisibility(View.VISIBLE);
                    icon_download.showProgress();
                    icon_download.setProgress(task.progress);
                    task.bindView(recyclerView);
                } else {
                    if (icon_download != null) {
                        icon_download.setVisibility(View.VISIBLE);
                        icon_download.showIcon(R.drawable.icon_res_download);
                    }
                }
            } else {
                if (icon_download != null) {
                    icon_download.setVisibility(View.GONE);
                }
                if (tipImgViewNew != null) {
                    tipImgViewNew.setVisibility(View.VISIBLE);
                }
            }
        }

        if (MakeupType.LIP.key.equals(makeupCategory.key)) {
            // Lip items other than none and store get a swatch painted from item.color; the icon
            // path is not used for them.
            if (!TextUtils.isEmpty(item.iconName) && ("none.png".equals(item.iconName) || "store.png".equals(item.iconName))) {
                ImageLoadUtils.loadRoundedImage(context, imgItemMakeup, icon, getLayoutType());
            } else {
                getPaintColor(context, imgItemMakeup, item.color);
            }
        } else {
            if (!TextUtils.isEmpty(item.iconName) && "store.png".equals(item.iconName)) {
                // Falls back to the icon path built above when imagePaths is null or pathIndex is
                // out of range.
                if (imagePaths != null && pathIndex < imagePaths.size()) {
                    icon = imagePaths.get(pathIndex);
                }
                ImageLoadUtils.loadStoreIcon(context, imgItemMakeup, icon, getLayoutType());
            } else {
                ImageLoadUtils.loadRoundedImage(context, imgItemMakeup, icon, getLayoutType());
            }
        }

    }

    /**
     * Sizes are in dp: none.png is 28 from edit, otherwise 45; layout 1 is 68 wide by 43 high;
     * layout 2 is 45 by 45. The cast means the view's parent must be a RelativeLayout.
     */
    private void applyItemSize(MakeupConfig.MakeupItem item, View view) {
        if ("none.png".equals(item.iconName)) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int size = MakeupBottomView.isFromEdit ? 28 : 45;
            layoutparams.width = (int) DensityUtils.dpToPx(context, size);
            layoutparams.height = (int) DensityUtils.dpToPx(context, size);
            view.setLayoutParams(layoutparams);
        } else if (getLayoutType() == 1) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutparams.width = (int) DensityUtils.dpToPx(context, 68);
            layoutparams.height = (int) DensityUtils.dpToPx(context, 43);
            view.setLayoutParams(layoutparams);
        } else if (getLayoutType() == 2) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutparams.width = (int) DensityUtils.dpToPx(context, 45);
            layoutparams.height = (int) DensityUtils.dpToPx(context, 45);
            view.setLayoutParams(layoutparams);
        }
    }

    /**
     * Single selection: exactly one item is marked selected when position is in range, and every
     * item is cleared otherwise. The 6000 item becomes sourceType 1 and is saved through
     * MakeupItemHelper. notifyDataSetChanged then rebinds all rows so the frames update.
     */
    @Override
    public final void onItemSelected(int position) {
        for (int n = 0; n < items.size(); ++n) {
            final MakeupConfig.MakeupItem item = (MakeupConfig.MakeupItem)getItem(n);
            if (position == n) {
                item.selected = true;
                if ((item.sourceType == 3) && (item.id == 6000)) {
                    item.sourceType = 1;
                    MakeupItemHelper.updateItem(context, item);
                }
            } else {
                item.selected = false;
            }
            items.set(n, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Draws a new bitmap of the texture's size: first a rounded rect filled with the colour, then
     * the texture over it using the same 5dp corners. An empty colour draws nothing, so the view
     * keeps its old image. Color.parseColor throws IllegalArgumentException on an unparseable
     * string.
     */
    private void getPaintColor(Context context, ImageView imgIconView, String color) {
        if (!TextUtils.isEmpty(color)) {
            if (lipBitmap == null || lipBitmap.isRecycled()) {
                lipBitmap = BitmapFactory.decodeResource(context
                        .getResources(), R.drawable.icon_makeup_lip_bg);
                lipPaint = new Paint();

                final BitmapShader shader = new BitmapShader(lipBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                lipPaint.setShader(shader);
                lipPaint.setAntiAlias(true);
            }
            Bitmap bitmap = Bitmap.createBitmap(lipBitmap.getWidth(),
                    lipBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            RectF rectF = new RectF(0, 0, lipBitmap.getWidth(),
                    lipBitmap.getHeight());
            final float roundPx = DensityUtils.dpToPx(CameraApp.getContext(), 5);

            Paint colorPaint = new Paint();
            colorPaint.setColor(Color.parseColor(color));

            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawRoundRect(rectF, roundPx, roundPx, colorPaint);
            canvas.drawRoundRect(rectF, roundPx, roundPx, lipPaint);

            imgIconView.setImageBitmap(bitmap);
        }
    }

    // 1 = large icon layout, 2 = regular icon layout
    private int getLayoutType() {
        // Eye lash, eye shadow and double lid map to 1; every other category maps to 2, so
        // applyItemSize always takes one of its branches.
        if(makeupCategory.key.equals(MakeupType.EYE_LASH.key)
                || makeupCategory.key.equals(MakeupType.EYE_SHADOW.key)
                || makeupCategory.key.equals(MakeupType.EYE_DOUBLELID.key)) {
            return 1;
        } else {
            return 2;
        }
    }

}
