/*
 * Runs the bottom panel of the makeup screen: a horizontal row of categories (rvOperate), a row of
 * the chosen category's items (rvResIcon) and a row of colors (colorRvView), plus retake and save
 * controls. OperateClickListener sends a category tap to setOperateItemClick, which tells the
 * presenter, refills rvResIcon and picks which rows show. IconClickListener and ColorClickListener
 * send item taps to the presenter, to a download or to the store list screen. A Handler rotates
 * store preview images every 5000 ms and swaps preview url lists, guarding each adapter's list and
 * index with that adapter's lock.
 */
package com.fennomex.camera.lite.makeup.internal.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.activites.CreditConsumeActivity;
import com.fennomex.camera.lite.activites.MakeupStoreListActivity;
import com.fennomex.camera.lite.download.BaseDownloadTask;
import com.fennomex.camera.lite.download.DownloadManager;
import com.fennomex.camera.lite.download.MakeupDownloadTask;
import com.fennomex.camera.lite.globalprop.StoreHotSellProductProp;
import com.fennomex.camera.lite.makeup.MakeupPresenter;
import com.fennomex.camera.lite.makeup.MakeupView2;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;
import com.fennomex.camera.lite.makeup.utils.RecyclerViewHolder;
import com.fennomex.camera.lite.statistics.Analytics;
import com.fennomex.camera.lite.store.data.CreditDao;
import com.fennomex.camera.lite.store.model.StoreItem;
import com.fennomex.camera.lite.store.data.StoreItemLoader;
import com.fennomex.camera.lite.util.ClickThrottle;
import com.fennomex.camera.lite.util.TintUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every constructor builds the message handler and then calls initViews, so all bound fields and
 * all three adapters exist once construction returns.
 */
public class MakeupBottomView extends FrameLayout {

    /**
     * Holds the items of the current category; setOperateItemClick replaces its contents and hides
     * it when the category has none.
     */
    @Bind(R.id.rvResIcon)
    public RecyclerView rvResIcon;

    @Bind(R.id.rvOperate)
    public RecyclerView rvOperate;

    /**
     * Color row, which also holds the HAIRCOLOR and FOUNDAION items in place of rvResIcon.
     */
    @Bind(R.id.colorRvView)
    RecyclerView colorRvView;

    public OperateAdapter operateAdapter;

    /**
     * Besides its items, holds imagePaths and pathIndex for the store preview in row 0; both are
     * changed only under its lock.
     */
    public IconAdapter iconAdapter;
    /**
     * When this is set and its isExpanded is true, icon clicks are ignored by IconClickListener.
     */
    RecyclerViewHolder recyclerHolder;

    @Bind(R.id.btnReTake)
    ImageView btnReTake;

    @Bind(R.id.imgSave)
    ImageView imgSave;

    @Bind(R.id.tvSave)
    TextView tvSave;

    @Bind(R.id.rlBottom)
    public RelativeLayout rlBottom;
    @Bind(R.id.viewLine1)
    public View viewLine1;
    @Bind(R.id.viewLine2)
    public View viewLine2;

    /**
     * The rotation advances its selectedIndex and redraws row 0, the same way pathIndex works for
     * iconAdapter.
     */
    public ColorAdapter colorAdapter;

    /**
     * Receives every selection. It must be non-null before reTake, setOperateItemClick or the item
     * listeners run.
     */
    public MakeupView2 makeupHelper;
    /**
     * When true, choosing the AUTO category clears the icon selection (index -1) instead of
     * selecting MakeupConfig.autoIndex.
     */
    public boolean autoDisabled = false;
    /**
     * Read on every rotation tick for st.ht.sl.enable; a missing value defaults to 1, which keeps
     * the rotation going.
     */
    private StoreHotSellProductProp globalProp;
    /**
     * Message 258 advances the preview rotation and reposts itself. Message 259 carries a
     * MakeupType in obj and installs that type's preview urls.
     */
    public Handler messageHandler;
    /**
     * Static, so one value is shared by every instance. setBtnReTakeName reads it, so call
     * setIsFromEdit first.
     */
    public static boolean isFromEdit = false;

    /**
     * The handler is created on the calling thread's looper, so construct this view on a thread
     * that has one, normally the main thread.
     */
    public MakeupBottomView(Context context) {
        super(context);
        this.globalProp = new StoreHotSellProductProp(CameraApp.getAppContext());
        this.messageHandler = new Handler(new Handler.Callback() {

            public final boolean handleMessage(Message message) {

                switch (message.what) {

                    case 258:

                        // Cycle each adapter to its next store preview
                        if (MakeupBottomView.this.iconAdapter != null) {

                            IconAdapter adapter = MakeupBottomView.this.iconAdapter;
                            // The index is advanced under lock, the same lock setStoreUrls
                            // holds when it swaps the list. Example: with 3 urls and index 2, (2 +
                            // 1) % 3 = 0, so it wraps to the first. A null or empty list leaves
                            // the index alone and avoids a modulo by zero.
                            synchronized (adapter.lock) {
                                if (adapter.imagePaths != null && !adapter.imagePaths.isEmpty()) {
                                    adapter.pathIndex = (adapter.pathIndex + 1) % adapter.imagePaths.size();
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }

                        // The same rotation for the color row, stepping selectedIndex under the
                        // color adapter's lock.
                        if (MakeupBottomView.this.colorAdapter != null) {

                            ColorAdapter adapter = MakeupBottomView.this.colorAdapter;
                            synchronized (adapter.lock) {
                                if (adapter.imagePaths != null && !adapter.imagePaths.isEmpty()) {
                                    adapter.selectedIndex = (adapter.selectedIndex + 1) % adapter.imagePaths.size();
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }

                        // The loop continues only while the flag reads 1. With the flag on, one
                        // posted 258 keeps ticking every 5 s; any other value ends the loop after
                        // this tick.
                        if ((MakeupBottomView.this.globalProp != null) && (MakeupBottomView.this.globalProp.getInt("st.ht.sl.enable", 1) !=1 ? false : true)) {
                            MakeupBottomView.this.messageHandler.sendEmptyMessageDelayed(258, 5000L);
                        }

                        break;
                    case 259:

                        // A 259 with a null obj is ignored; a non-null obj must be a MakeupType
                        // for the cast to succeed.
                        if (message.obj == null) break;
                        MakeupBottomView.this.setStoreUrls((MakeupType) message.obj);
                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // does nothing in a plain Handler.
                return false;
            }
        });

        initViews(context);
    }

    /**
     * Same handler and inflation as the one-argument constructor, for inflation from XML.
     */
    public MakeupBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.globalProp = new StoreHotSellProductProp(CameraApp.getAppContext());
        this.messageHandler = new Handler(new Handler.Callback() {

            public final boolean handleMessage(Message message) {
                switch (message.what) {
                    case 258:
                        // Cycle each adapter to its next store preview
                        if (MakeupBottomView.this.iconAdapter != null) {
                            IconAdapter adapter = MakeupBottomView.this.iconAdapter;
                            synchronized (adapter.lock) {
                                if (adapter.imagePaths != null && !adapter.imagePaths.isEmpty()) {
                                    adapter.pathIndex = (adapter.pathIndex + 1) % adapter.imagePaths.size();
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }
                        if (MakeupBottomView.this.colorAdapter != null) {
                            ColorAdapter adapter = MakeupBottomView.this.colorAdapter;
                            synchronized (adapter.lock) {
                                if (adapter.imagePaths != null && !adapter.imagePaths.isEmpty()) {
                                    adapter.selectedIndex = (adapter.selectedIndex + 1) % adapter.imagePaths.size();
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }
                        if ((MakeupBottomView.this.globalProp != null) && (MakeupBottomView.this.globalProp.getInt("st.ht.sl.enable", 1) == 1)) {
                            MakeupBottomView.this.messageHandler.sendEmptyMessageDelayed(258, 5000L);
                        }
                        break;
                    case 259:
                        if (message.obj == null) {
                            break;
                        }
                        MakeupBottomView.this.setStoreUrls((MakeupType) message.obj);
                }
                return false;
            }
        });
        initViews(context);
    }

    public MakeupBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.globalProp = new StoreHotSellProductProp(CameraApp.getAppContext());
        this.messageHandler = new Handler(new Handler.Callback() {

            public final boolean handleMessage(Message message) {
                switch (message.what) {
                    case 258:
                        // Cycle each adapter to its next store preview
                        if (MakeupBottomView.this.iconAdapter != null) {
                            IconAdapter adapter = MakeupBottomView.this.iconAdapter;
                            synchronized (adapter.lock) {
                                if (adapter.imagePaths != null && !adapter.imagePaths.isEmpty()) {
                                    adapter.pathIndex = (adapter.pathIndex + 1) % adapter.imagePaths.size();
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }
                        if (MakeupBottomView.this.colorAdapter != null) {
                            ColorAdapter adapter = MakeupBottomView.this.colorAdapter;
                            synchronized (adapter.lock) {
                                if (adapter.imagePaths != null && !adapter.imagePaths.isEmpty()) {
                                    adapter.selectedIndex = (adapter.selectedIndex + 1) % adapter.imagePaths.size();
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }
                        if ((MakeupBottomView.this.globalProp != null) && (MakeupBottomView.this.globalProp.getInt("st.ht.sl.enable", 1) == 1)) {
                            MakeupBottomView.this.messageHandler.sendEmptyMessageDelayed(258, 5000L);
                        }
                        break;
                    case 259:
                        if (message.obj == null) {
                            break;
                        }
                        MakeupBottomView.this.setStoreUrls( (MakeupType) message.obj);
                }
                return false;
            }
        });
        initViews(context);
    }

    /**
     * ButterKnife.bind must follow the inflate, because every later step uses the bound rows.
     */
    private void initViews(Context context) {
        ButterKnife.bind(this, inflate(context, R.layout.layout_makeup_bottom, this));
        // Each row gets its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOperate.setLayoutManager(layoutManager);

        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvResIcon.setLayoutManager(linearLayout);

        LinearLayoutManager linear = new LinearLayoutManager(context);
        linear.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRvView.setLayoutManager(linear);

        operateAdapter = new OperateAdapter(getContext());
        rvOperate.setAdapter(operateAdapter);

        iconAdapter = new IconAdapter(getContext(), rvResIcon);
        rvResIcon.setAdapter(iconAdapter);

        colorAdapter = new ColorAdapter(getContext());
        colorRvView.setAdapter(colorAdapter);
        // Generic colors fill the color row at start. setOperateItemClick later replaces them per
        // category through setData.
        colorAdapter.addItems(MakeupConfig.LibraryStore.getColorItems());
    }

    /**
     * Logs makeup_option_select with the current category key and the item's productId as text.
     * Nothing is logged when there is no current category, the position is past the end, the item
     * is null or productId is 0 or less. For example, item 2 with productId 1201 logs the key and
     * "1201".
     */
    final void reportOptionSelect(int position, BaseItemAdapter<MakeupConfig.MakeupItem> itemAdapter) {
        MakeupType type = makeupHelper.getCurrentItem();
        if (type != null) {
            if (position < itemAdapter.items.size()) {
                MakeupConfig.MakeupItem item = itemAdapter.items.get(position);
                if (item != null) {
                    long productId = item.productId;
                    if (productId > 0) {
                        Analytics.logEvent("makeup_option_select", type.key, String.valueOf(productId));
                    }
                }
            }
        }
    }

    public void setMakeupHelper(MakeupPresenter makeupHelper) {
        this.makeupHelper = makeupHelper;
    }

    public void setRecyclerHolder(RecyclerViewHolder recyclerHolder) {
        this.recyclerHolder = recyclerHolder;
    }

    /**
     * Hides both item rows and shows the bottom bar; colorRvView keeps its current visibility.
     */
    public final void resetForMakeup(MakeupPresenter mrakeupHelper) {
        makeupHelper = mrakeupHelper;
        rvResIcon.setVisibility(View.GONE);
        rvOperate.setVisibility(View.GONE);
        rlBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Applies one visibility value to the bar and all three rows together.
     */
    public void setBottomVisible(int visibility) {
        rlBottom.setVisibility(visibility);
        rvResIcon.setVisibility(visibility);
        rvOperate.setVisibility(visibility);
        colorRvView.setVisibility(visibility);
    }

    /**
     * Reached through the debounced listener that the view binder sets on btnReTake.
     */
    @OnClick(R.id.btnReTake)
    public void reTake(View view) {
        makeupHelper.finishMakeup();
    }

    /**
     * In edit mode the argument is ignored and the untinted close icon is shown. Otherwise the
     * gallery or camera icon is shown, tinted black.
     */
    public void setBtnReTakeName(boolean needReturnGallery) {
        int res;
        if (needReturnGallery) {
            res = R.drawable.icon_makeup_retrun_gallery;
        } else {
            res = R.drawable.icon_makeup_acmera;
        }
        if (!isFromEdit) {
            btnReTake.setImageDrawable(TintUtils.getTintedDrawable(getContext(), res, Color.BLACK));
        } else {
            btnReTake.setImageResource(R.drawable.edit_ic_close);
        }

    }

    /**
     * Writes the static OperateAdapter.textColor, which every OperateAdapter shares. Only the
     * non-edit branch restyles the views: white bar and category row, half-transparent white item
     * and color rows (alpha 127), the text save label in place of the save image, and line colors.
     * The edit branch leaves backgrounds and save controls as they are.
     */
    public void setIsFromEdit(boolean fromEdit) {
        isFromEdit = fromEdit;
        if (isFromEdit) {
            OperateAdapter.textColor = "#FFFFFF";

        } else {
            OperateAdapter.textColor = "#000000";
            rvOperate.setBackgroundColor(Color.WHITE);
            colorRvView.setBackgroundColor(Color.argb(127, 255, 255, 255));
            rvResIcon.setBackgroundColor(Color.argb(127, 255, 255, 255));
            rlBottom.setBackgroundColor(Color.WHITE);
            tvSave.setVisibility(View.VISIBLE);
            imgSave.setVisibility(View.GONE);
            viewLine1.setBackgroundResource(R.color.makeup_line_color);
            viewLine2.setBackgroundResource(R.color.makeup_line_color);
        }

    }

    /**
     * Selects the category of the store item loaded for groupId, scrolls to it and returns true.
     * Returns false for groupId -1, a failed or null load, a null typeId or no matching category.
     */
    public final boolean selectOperateItem(long groupId) {
        if (groupId != -1) {
            StoreItem storeItem = null;
            // Any exception from loading counts as no item.
            try {
                storeItem = StoreItemLoader.loadItem(CameraApp.getAppContext(), groupId);
            } catch (Exception ex) {
            }
            if (storeItem != null && storeItem.typeId != null) {
                // The index found in this list is used as a position in operateAdapter, so both
                // must hold the categories in the same order. For example, a match at index 3
                // dispatches selection 3 and scrolls to 3.
                List<OperateAdapter.OperateItem> items = MakeupConfig.LibraryStore.getOperateItems(getContext());
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).type.typeId == storeItem.typeId.intValue()) {
                        operateAdapter.dispatchSelected(i);
                        rvOperate.scrollToPosition(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removing pending 258 messages ends the rotation loop. Pending 259 messages stay queued, and
     * nothing here restarts the rotation when the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (messageHandler != null) {
            messageHandler.removeMessages(258);
        }
    }

    /**
     * Preview urls per category, read by setStoreUrls. A category with no entry yields null, which
     * the rotation treats as nothing to rotate.
     */
    private Map<MakeupType, List<String>> storeUrlsMap = new HashMap<>();

    public static void noOp() {
    }

    /**
     * Installs the urls stored for type and restarts at index 0, under the same adapter lock the
     * rotation uses, so a tick never pairs a new list with an old index. AUTO goes to iconAdapter,
     * FOUNDAION and HAIRCOLOR go to colorAdapter, and other types change nothing; types are
     * matched by key.
     */
    private void setStoreUrls(MakeupType type) {
        if (iconAdapter != null
                && MakeupType.AUTO.key.equals(type.key)) {
            IconAdapter adapter = iconAdapter;
            List<String> urls = storeUrlsMap.get(type);
            synchronized (adapter.lock) {
                adapter.imagePaths = urls;
                adapter.pathIndex = 0;
                adapter.notifyItemChanged(0);
            }
        }
        if (colorAdapter != null
                && type != null
                && (MakeupType.FOUNDAION.key.equals(type.key) || MakeupType.HAIRCOLOR.key.equals(type.key))) {
            ColorAdapter adapter = colorAdapter;
            List<String> urls = storeUrlsMap.get(type);
            synchronized (adapter.lock) {
                adapter.imagePaths = urls;
                adapter.selectedIndex = 0;
                adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Returns a store category id for AUTO, HAIRCOLOR and FOUNDAION, and null for any other type.
     * Both item listeners open the store list only when this is non-empty.
     */
    static String getStoreCategoryId(MakeupType type) {
        String ret = null;
        if (type.equals(MakeupType.AUTO)) {
            ret = "660103";
        } else if (type.equals(MakeupType.HAIRCOLOR)) {
            ret = "200001168";
        } else if (type.equals(MakeupType.FOUNDAION)) {
            ret = "3306";
        }
        return ret;
    }

    /**
     * Logs ec_makeup_btn with a label for the same three types; null or any other type logs
     * nothing.
     */
    static void reportCategoryClick(MakeupType type) {
        if (type != null) {
            String categoryId = null;
            if (type.equals(MakeupType.AUTO)) {
                categoryId = "makeup_auto";
            } else if (type.equals(MakeupType.HAIRCOLOR)) {
                categoryId = "makeup_haircolor";
            } else if (type.equals(MakeupType.FOUNDAION)) {
                categoryId = "makeup_fundation";
            }
            if (!TextUtils.isEmpty(categoryId)) {
                Analytics.logClick("ec_makeup_btn", categoryId);
            }
        }
    }

    /**
     * Restores the highlighted item for type. AUTO selects MakeupConfig.autoIndex, or -1 when
     * autoDisabled. Other types look up the presenter's map, whose value is used as a list
     * position: -1 selects item 0 without dispatching, an in-range value is selected and
     * dispatched, and a value past the end leaves the icon row as it was. For example, a stored 2
     * with 5 items selects and dispatches 2. A null map or a missing entry changes nothing.
     */
    private void setResSelect(MakeupType type) {
        if ((type.key.equals(MakeupType.AUTO.key)) && !autoDisabled) {
            iconAdapter.onItemSelected(MakeupConfig.autoIndex);
        } else if (type.key.equals(MakeupType.AUTO.key) && autoDisabled) {
            iconAdapter.onItemSelected(-1);
        } else if (makeupHelper != null) {
            Map<MakeupType, Integer> array = makeupHelper.getMakeupIntensities();
            if (array != null) {
                Integer indexInteger = array.get(type);
                if (indexInteger != null) {
                    if (indexInteger == -1) {
                        iconAdapter.onItemSelected(0);
                    } else if (indexInteger < iconAdapter.items.size()) {
                        iconAdapter.onItemSelected(indexInteger);
                        iconAdapter.dispatchSelected(indexInteger);
                    }
                    // HAIRCOLOR and FOUNDAION show their items in the color row, so the same index
                    // is applied there, with -1 again mapped to 0.
                    if (type.key.equals(MakeupType.HAIRCOLOR.key) || type.key.equals(MakeupType.FOUNDAION.key)) {
                        if (indexInteger == -1) {
                            colorAdapter.onItemSelected(0);
                        } else {
                            colorAdapter.onItemSelected(indexInteger);
                            colorAdapter.dispatchSelected(indexInteger);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a category choice. The presenter applies type first, then rvResIcon is refilled from
     * LibraryStore.itemsByType and the visible rows are chosen. HAIR and EYE_BROW also show the
     * generic colors and restore the stored color, while a category with no items hides both rows.
     * HAIRCOLOR and FOUNDAION always end with the color row showing their items, or generic colors
     * when they have none, and rvResIcon hidden. A null type does nothing.
     */
    final void setOperateItemClick(MakeupType type) {
        if (type != null) {
            makeupHelper.applyMakeup(type);
            List<MakeupConfig.MakeupItem> itemList = MakeupConfig.LibraryStore.getInstance().itemsByType.get(type);
            if (itemList != null && itemList.size() != 0) {
                rvResIcon.setVisibility(View.VISIBLE);
                iconAdapter.makeupCategory = type;
                iconAdapter.items.clear();
                iconAdapter.addItems(itemList);
                // For HAIRCOLOR and FOUNDAION, selection waits until the color row has their data
                // further down.
                if (!(type.key.equals(MakeupType.HAIRCOLOR.key) || type.key.equals(MakeupType.FOUNDAION.key))) {
                    setResSelect(type);
                }
                if (type.key.equals(MakeupType.HAIR.key) || type.key.equals(MakeupType.EYE_BROW.key)) {
                    colorRvView.setVisibility(View.VISIBLE);
                    colorAdapter.setData(MakeupConfig.LibraryStore.getColorItems(), type);
                    // The color highlight is cleared first, so it stays cleared when no stored
                    // index matches a color.
                    colorAdapter.onItemSelected(-1);
                    Map<MakeupType, Integer> intensities = makeupHelper.getMakeupIntensities();
                    if (intensities == null) {
                        // With no map the method returns here and skips the final scroll, so
                        // rvResIcon keeps its old position.
                        return;
                    }
                    Integer colorIndex = intensities.get(type);
                    if (colorIndex != null) {
                        selectColorItem(colorIndex);
                    }
                } else {
                    colorRvView.setVisibility(View.GONE);
                }
            } else {
                rvResIcon.setVisibility(View.GONE);
                colorRvView.setVisibility(View.GONE);
                colorAdapter.onItemSelected(-1);
            }
            // Runs whether or not the category had items, and overrides the visibility set above.
            if (type.key.equals(MakeupType.HAIRCOLOR.key) || type.key.equals(MakeupType.FOUNDAION.key)) {
                colorRvView.setVisibility(View.VISIBLE);
                rvResIcon.setVisibility(View.GONE);
                if (itemList != null) {
                    colorAdapter.setData(itemList, type);
                } else {
                    colorAdapter.setData(MakeupConfig.LibraryStore.getColorItems(), type);
                }
                setResSelect(type);
            }
            // Each category change starts the item row at its first entry.
            rvResIcon.scrollToPosition(0);
        }
    }

    /**
     * For the HAIR tab, highlights the generic color whose filterName matches the icon item at
     * index. Returns true when there is nothing to check (no adapter or list, or a negative index)
     * or when a match is found. Returns false when index >= the item count, the current item is
     * not HAIR, or no color matches. IconClickListener clears the color highlight on false.
     */
    public final boolean selectColorItem(int index) {
        if (iconAdapter == null || iconAdapter.items == null) {
            return true;
        }
        // The upper bound is checked before the negative test. With 4 items, index 4 returns false
        // while -1 returns true.
        if (!(index < iconAdapter.items.size())) {
            return false;
        }
        if (index < 0) {
           return true;
        }
        MakeupConfig.MakeupItem iconItem = iconAdapter.items.get(index);
        // makeupHelper and its current item must be non-null; only the HAIR tab tries to match a
        // color.
        if (iconItem != null && MakeupType.HAIR.key.equals(makeupHelper.getCurrentItem().key) && iconItem != null) {
            List<MakeupConfig.MakeupItem> colors = MakeupConfig.LibraryStore.getColorItems();
            if (!colors.isEmpty()) {
                for (int i = 0; i < colors.size(); i++) {
                    if (iconItem.filterName.equals(colors.get(i).filterName)) {
                        colorAdapter.onItemSelected(i);
                        colorRvView.scrollToPosition(i);
                        // The match is recorded on the icon item as its selected filter.
                        iconItem.selectedFilter = iconItem.filterName;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Handles a color tap. A tile whose iconName is store.png opens the store list for the current
     * category. Any other tile is logged, highlighted and sent to the presenter as its filterName
     * with its position. A null item does nothing.
     */
    public static final class ColorClickListener implements BaseItemAdapter.ItemClickListener {
        final MakeupBottomView bottomView;

        public ColorClickListener(MakeupBottomView view) {
            this.bottomView = view;
        }

        @Override
        public final void onItemClick(int position) {
            MakeupConfig.MakeupItem item = (MakeupConfig.MakeupItem) this.bottomView.colorAdapter.getItem(position);
            if (item != null) {
                if (TextUtils.isEmpty(item.iconName) || !item.iconName.equals("store.png")) {
                    this.bottomView.reportOptionSelect(position, this.bottomView.colorAdapter);
                    this.bottomView.colorAdapter.onItemSelected(position);
                    this.bottomView.makeupHelper.setFilter(item.filterName, position);
                    return;
                }
                MakeupType type = this.bottomView.makeupHelper.getCurrentItem();
                if (type != null) {
                    String storeCategoryId = MakeupBottomView.getStoreCategoryId(type);
                    if (!TextUtils.isEmpty(storeCategoryId)) {
                        MakeupBottomView.reportCategoryClick(type);
                        // The store screen receives the category id in the categoryId extra.
                        Intent intent = new Intent(this.bottomView.getContext(), MakeupStoreListActivity.class);
                        intent.putExtra("categoryId", storeCategoryId);
                        this.bottomView.getContext().startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Handles a category tap: highlights the row, then runs setOperateItemClick for its type.
     * getItem must return an OperateItem here.
     */
    public static final class OperateClickListener implements BaseItemAdapter.ItemClickListener {
        final MakeupBottomView bottomView;

        public OperateClickListener(MakeupBottomView view) {
            this.bottomView = view;
        }

        @Override
        public final void onItemClick(int position) {
            MakeupType type = ((OperateAdapter.OperateItem) this.bottomView.operateAdapter.getItem(position)).type;
            this.bottomView.operateAdapter.onItemSelected(position);
            this.bottomView.setOperateItemClick(type);
        }
    }

    /**
     * Handles an item tap. Items with downloadType 3 outside groups 6000, 8000 and 11000 go to a
     * download and are not selected. Other items are selected, and a store.png tile opens the
     * store list instead.
     */
    public static final class IconClickListener implements BaseItemAdapter.ItemClickListener {
        final MakeupBottomView bottomView;

        public IconClickListener(MakeupBottomView view) {
            this.bottomView = view;
        }

        @Override
        public final void onItemClick(int position) {
            // The click is ignored when throttled, when recyclerHolder reports expanded, or when
            // position is past the end of the icon list.
            if (ClickThrottle.isClickAllowed() && (this.bottomView.recyclerHolder == null || !this.bottomView.recyclerHolder.isExpanded) && position < this.bottomView.iconAdapter.items.size()) {
                MakeupConfig.MakeupItem item = this.bottomView.iconAdapter.items.get(position);
                boolean process = false;
                // process marks the download path, which skips the selection steps below.
                if (item != null && item.downloadType == 3 && item.groupId != 6000 && item.groupId != 8000 && item.groupId != 11000) {
                    process = true;
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    BaseDownloadTask task = downloadManager.findTask(item);
                    if (task == null) {
                        task = new MakeupDownloadTask(this.bottomView.getContext(), item, position);
                    }
                    // The task becomes the manager's current task and is bound to rvResIcon before
                    // any download starts.
                    downloadManager.currentTask = task;
                    task.bindView(this.bottomView.rvResIcon);
                    // The download starts only when a credit record exists for productId or the
                    // item needs no credit. Otherwise the credit screen opens and nothing
                    // downloads here.
                    if (CreditDao.findCredit(this.bottomView.getContext(), item.productId) != null || !item.needCredit) {
                        downloadManager.startDownload();
                    } else {
                        CreditConsumeActivity.launch(this.bottomView.getContext(), 1, "makeup_edit_ui");
                    }
                }
                if (!process) {
                    if (item == null || TextUtils.isEmpty(item.iconName) || !item.iconName.equals("store.png")) {
                        if (!(this.bottomView.makeupHelper == null || this.bottomView.makeupHelper.getCurrentItem() == null)) {
                            // On the EYE_BROW tab the item's selectedFilter is reset to "0" before
                            // the tab is selected.
                            if (MakeupType.EYE_BROW.key.equals(this.bottomView.makeupHelper.getCurrentItem().key) && item != null) {
                                item.selectedFilter = "0";
                            }
                        }
                        // The steps run in order: log, tell the presenter, highlight, then try to
                        // match a color for HAIR.
                        this.bottomView.reportOptionSelect(position, this.bottomView.iconAdapter);
                        this.bottomView.makeupHelper.selectTab(position);
                        this.bottomView.iconAdapter.onItemSelected(position);
                        if (!this.bottomView.selectColorItem(position)) {
                            this.bottomView.colorAdapter.onItemSelected(-1);
                            return;
                        }
                        return;
                    }
                    MakeupType type = this.bottomView.makeupHelper.getCurrentItem();
                    if (type != null) {
                        String storeCategoryId = MakeupBottomView.getStoreCategoryId(type);
                        if (!TextUtils.isEmpty(storeCategoryId)) {
                            MakeupBottomView.reportCategoryClick(type);
                            Intent intent = new Intent(this.bottomView.getContext(), MakeupStoreListActivity.class);
                            intent.putExtra("categoryId", storeCategoryId);
                            this.bottomView.getContext().startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
