/*
 * Builds the store home page as a vertical list of section rows, optionally preceded by a banner
 * header; each row holds its own nested CategoryItemAdapter. refreshSections rebuilds the sections
 * from a HomeLoader result, keeping only the types the fragment has enabled, in a fixed order.
 * addSection moves items found in the local table for that type to the end and caps the row at
 * four. When hasHeader is true, adapter position 0 is the banner and position n maps to sections[n
 * - 1]; getItemCount, getItemViewType, onBindViewHolder and loadVisibleItems all apply this shift.
 * Tracking works on two levels: loadVisibleItems walks the completely visible rows and asks each
 * row's inner adapter to report its own visible items.
 */
package com.fennomex.camera.lite.store.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.R5AdsBannerView;
import com.fennomex.camera.lite.dao.MakeupCategoryBeanDao;
import com.fennomex.camera.lite.store.StoreHomeActivity;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.bean.StoreSectionBean;
import com.fennomex.camera.lite.store.db.CollageItem;
import com.fennomex.camera.lite.store.db.CollageItemHelper;
import com.fennomex.camera.lite.store.db.FilterItem;
import com.fennomex.camera.lite.store.db.FilterItemHelper;
import com.fennomex.camera.lite.store.db.PipItem;
import com.fennomex.camera.lite.store.db.PipItemHelper;
import com.fennomex.camera.lite.store.db.PosterItem;
import com.fennomex.camera.lite.store.db.PosterItemHelper;
import com.fennomex.camera.lite.store.db.StickerItem;
import com.fennomex.camera.lite.store.db.StickerItemHelper;
import com.fennomex.camera.lite.store.db.StoreItem;
import com.fennomex.camera.lite.store.db.StoreItemLoader;
import com.fennomex.camera.lite.store.fragment.StoreHotFragment;
import com.fennomex.camera.lite.store.net.HomeLoader;

import java.util.ArrayList;
import java.util.List;

public final class StoreHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Set when a banner holder is created so callers can reach its banner view; each banner
     * inflation replaces it.
     */
    public BannerViewHolder bannerHolder;
    /**
     * Must agree with the data being bound: it decides whether position 0 is the banner and shifts
     * every section index by one.
     */
    public boolean hasHeader = false;
    /**
     * Section rows in display order, each with its type and at most four items; rebuilt only by
     * refreshSections.
     */
    private List<StoreSectionBean> sections;
    private StoreHomeActivity.OnStoreItemClickListener listener;
    private StoreHomeActivity.OnCategoryMoreClickListener sectionListener;

    public StoreHomeAdapter(Context context, StoreHomeActivity.OnStoreItemClickListener onStoreItemClickListener, StoreHomeActivity.OnCategoryMoreClickListener onSectionListener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        listener = onStoreItemClickListener;
        sectionListener = onSectionListener;
        sections = new ArrayList<>();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 272 is the banner header view type
        if (viewType == 272) {
            bannerHolder = new BannerViewHolder(inflater.inflate(R.layout.store_banner_view_item, parent, false));
            holder = bannerHolder;
        } else if (viewType == 200000 || viewType == 400000 || viewType == 100000 || viewType == 600000 || viewType == 700000 || viewType == 500000) {
            View layout = inflater.inflate(R.layout.store_page_hot_list_item, parent, false);
            holder = new CategoryViewHolder(layout, sectionListener);
        }

        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position;
        // Removes the banner slot from the position; with a header, position 3 binds sections[2].
        if (hasHeader) index--;
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            StoreSectionBean sectionBean = sections.get(index);
            categoryHolder.section = sectionBean;
            // Tab colours cycle over three drawables by section index, so indices 0, 3 and 6 share
            // the first colour. The cycle follows index, not type, so a section's colour depends
            // on how many enabled sections come before it.
            switch (index % 3) {
                case 0:
                    categoryHolder.tabColorView.
                            setBackgroundResource(R.drawable.store_filter_tab_color);
                    break;
                case 1:
                    categoryHolder.tabColorView.
                            setBackgroundResource(R.drawable.store_sticker_tab_color);
                    break;
                case 2:
                    categoryHolder.tabColorView.
                            setBackgroundResource(R.drawable.store_makeup_tab_color);
                    break;
            }
            // Covers the same six type codes that onCreateViewHolder maps to this holder.
            if (sectionBean.type == 200000) {
                categoryHolder.titleView.setText(R.string.filter);
            } else if (sectionBean.type == 400000) {
                categoryHolder.titleView.setText(R.string.collage);
            } else if (sectionBean.type == 100000) {
                categoryHolder.titleView.setText(R.string.sticker);
            } else if (sectionBean.type == 700000) {
                categoryHolder.titleView.setText(R.string.makeup_name);
            } else if (sectionBean.type == 600000) {
                categoryHolder.titleView.setText(R.string.pip_name);
            } else if (sectionBean.type == 500000) {
                categoryHolder.titleView.setText(R.string.poster);
            }
            // A fresh inner adapter is built on each bind, so its shownItems starts empty and a
            // rebound row can report its items again. section must be assigned before
            // notifyDataSetChanged because getItemCount reads it.
            categoryHolder.innerAdapter = new CategoryItemAdapter(categoryHolder.itemView.getContext(),
                    sectionBean.type, listener);
            categoryHolder.innerAdapter.section = sectionBean;
            categoryHolder.innerAdapter.notifyDataSetChanged();
            // The holder's single two-column StaggeredGridLayoutManager is reused across binds;
            // nested scrolling is turned off so the inner grid does not take part in nested
            // scrolling with the outer list.
            categoryHolder.recyclerView.setLayoutManager(categoryHolder.layoutManager);
            categoryHolder.recyclerView.setNestedScrollingEnabled(false);
            categoryHolder.recyclerView.setAdapter(categoryHolder.innerAdapter);
            // Holders are recycled, so without this clear every rebind would stack another
            // listener on the same view, and each idle event would run tracking once per listener.
            categoryHolder.recyclerView.clearOnScrollListeners();
            categoryHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Tracking runs only when the inner list comes to rest, not on every scroll
                    // frame. It reads innerAdapter at that moment, so it always uses the adapter
                    // from the latest bind.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (categoryHolder.innerAdapter != null) {
                            categoryHolder.innerAdapter.trackVisibleItems(recyclerView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports impressions for the section rows that are completely visible in the outer list. Only
     * rows of types 200000, 400000 and 100000 are entered. Their inner list is found by view id
     * inside the row's view, and tracking runs only when that list holds a CategoryItemAdapter.
     */
    public final void loadVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) manager;
            int startPos = llm.findFirstCompletelyVisibleItemPosition();
            int endPos = llm.findLastCompletelyVisibleItemPosition();
            if (sections != null) {
                for (int pos = startPos; pos <= endPos; pos++) {
                    // Converts the outer position to a section index; with a header, position 0
                    // gives index -1, which the check below skips, so the banner is never tracked.
                    int index = hasHeader ? pos - 1 : pos;
                    if (pos >= 0 && index >= 0 && index < sections.size()) {
                        StoreSectionBean bean = sections.get(index);
                        if (bean.type == 200000
                                || bean.type == 400000
                                || bean.type == 100000) {
                            // findViewByPosition returns null for positions with no laid-out view,
                            // and that row is then skipped.
                            View childView = llm.findViewByPosition(pos);
                            if (childView != null) {
                                RecyclerView list = (RecyclerView) childView.findViewById(R.id.store_page_recyclerview);
                                if (list != null) {
                                    final RecyclerView.Adapter adapter = list.getAdapter();
                                    if (adapter instanceof CategoryItemAdapter) {
                                        ((CategoryItemAdapter) adapter).trackVisibleItems(list);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final int getItemViewType(int position) {
        // The banner code 272 must differ from every section type code, because both kinds are
        // returned from this method.
        if (hasHeader && position == 0) {
            return 272;
        } else {
            int index = position;
            if (hasHeader) index--;
            StoreSectionBean sectionBean = sections.get(index);
            return sectionBean.type;
        }
    }

    @Override
    public final int getItemCount() {
        int count = sections.size();
        if (hasHeader) count++;
        return count;
    }

    /**
     * Rebuilds sections from scratch: the list is cleared first, then one section is added per
     * enabled type. The order is always filters, stickers, collages, pips, makeups, posters,
     * whatever order enabledTypes holds. Types that are not enabled, or whose list is null or
     * empty, add no row. notifyDataSetChanged redraws everything because any position may have
     * shifted.
     */
    public final void refreshSections(HomeLoader.HomeResult homeResult, StoreHotFragment fragment) {
        sections.clear();
        if (fragment.enabledTypes.contains(200000)) {
            addSection(homeResult.filters, 200000);
        }
        if (fragment.enabledTypes.contains(100000)) {
            addSection(homeResult.stickers, 100000);
        }
        if (fragment.enabledTypes.contains(400000)) {
            addSection(homeResult.collages, 400000);
        }

        if (fragment.enabledTypes.contains(600000)) {
            addSection(homeResult.pips, 600000);
        }

        if (fragment.enabledTypes.contains(700000)) {
            addSection(homeResult.makeups, 700000);
        }
        if (fragment.enabledTypes.contains(500000)) {
            addSection(homeResult.posters, 500000);
        }

        notifyDataSetChanged();
    }


    // Moves already installed items behind the others, then keeps at most four per section
    private void addSection(List<StoreBaseBean> items, int type) {
        // A null or empty list adds no section, so the row count can be lower than the number of
        // enabled types.
        if (items == null || items.size() <= 0) return;
        // Each case loads the locally stored items of its type and splits the incoming list by id.
        // A bean whose id equals a stored id goes to the installed group; otherwise it is added to
        // the others when the inner loop reaches the last stored item. Order within each group is
        // kept. Example: stored ids {3} and incoming ids [1, 3, 5, 7, 9] become [1, 5, 7, 9, 3],
        // and the cap then keeps [1, 5, 7, 9].
        switch (type) {
            case 200000:
                List<FilterItem> filterItems = FilterItemHelper.queryAll(context);
                // With no stored items of this type the incoming order is left unchanged; the
                // split below needs at least one stored item, because a bean is only placed inside
                // the inner loop.
                if (filterItems != null && filterItems.size() > 0) {
                    List<StoreBaseBean> filterOthers = new ArrayList<>();
                    List<StoreBaseBean> filterInstalled = new ArrayList<>();
                    for (StoreBaseBean base : items) {
                        for (int i = 0; i < filterItems.size(); i++) {
                            FilterItem filter = filterItems.get(i);
                            if (filter.id.longValue() == base.id) {
                                filterInstalled.add(base);
                                break;
                            } else if (i == filterItems.size() - 1) {
                                filterOthers.add(base);
                                break;
                            }
                        }
                    }
                    // Rewrites the caller's list in place, so the HomeLoader result itself ends up
                    // reordered.
                    items.clear();
                    items.addAll(filterOthers);
                    items.addAll(filterInstalled);
                }
                break;
            case 400000:
                List<CollageItem> collageItems = CollageItemHelper.queryAll(context);
                if (collageItems != null && collageItems.size() > 0) {
                    List<StoreBaseBean> collageOthers = new ArrayList<>();
                    List<StoreBaseBean> collageInstalled = new ArrayList<>();
                    for (StoreBaseBean base : items) {
                        for (int i = 0; i < collageItems.size(); i++) {
                            CollageItem collage = collageItems.get(i);
                            if (collage.id.longValue() == base.id) {
                                collageInstalled.add(base);
                                break;
                            } else if (i == collageItems.size() - 1) {
                                collageOthers.add(base);
                                break;
                            }
                        }
                    }

                    items.clear();
                    items.addAll(collageOthers);
                    items.addAll(collageInstalled);
                }
                break;
            case 100000:
                List<StickerItem> stickerItems = StickerItemHelper.queryAll(context);
                if (stickerItems != null && stickerItems.size() > 0) {
                    List<StoreBaseBean> stickerOthers = new ArrayList<>();
                    List<StoreBaseBean> stickerInstalled = new ArrayList<>();
                    for (StoreBaseBean base : items) {
                        for (int i = 0; i < stickerItems.size(); i++) {
                            StickerItem sticker = stickerItems.get(i);
                            if (sticker.id.longValue() == base.id) {
                                stickerInstalled.add(base);
                                break;
                            } else if (i == stickerItems.size() - 1) {
                                stickerOthers.add(base);
                                break;
                            }
                        }
                    }
                    items.clear();
                    items.addAll(stickerOthers);
                    items.addAll(stickerInstalled);
                }
                break;
            case 600000:
                List<PipItem> pipItems = PipItemHelper.queryAll(context);
                if (pipItems != null && pipItems.size() > 0) {
                    List<StoreBaseBean> pipOthers = new ArrayList<>();
                    List<StoreBaseBean> pipInstalled = new ArrayList<>();
                    for (StoreBaseBean base : items) {
                        for (int i = 0; i < pipItems.size(); i++) {
                            PipItem pip = pipItems.get(i);
                            if (pip.id.longValue() == base.id) {
                                pipInstalled.add(base);
                                break;
                            } else if (i == pipItems.size() - 1) {
                                pipOthers.add(base);
                                break;
                            }
                        }
                    }
                    items.clear();
                    items.addAll(pipOthers);
                    items.addAll(pipInstalled);
                }
                break;
            case 700000:
                // Unlike the other cases, the stored items for this type come from the
                // StoreItemLoader DAO's query builder instead of a helper's queryAll; only their
                // ids are used here.
                List<StoreItem> makeupItems = StoreItemLoader.getDao(context).queryBuilder().b(MakeupCategoryBeanDao.Properties.SortIndex).a().c();
                if (makeupItems != null && makeupItems.size() > 0) {
                    List<StoreBaseBean> makeupOthers = new ArrayList<>();
                    List<StoreBaseBean> makeupInstalled = new ArrayList<>();
                    for (StoreBaseBean base : items) {
                        for (int i = 0; i < makeupItems.size(); i++) {
                            StoreItem makeup = makeupItems.get(i);
                            if (makeup.id.longValue() == base.id) {
                                makeupInstalled.add(base);
                                break;
                            } else if (i == makeupItems.size() - 1) {
                                makeupOthers.add(base);
                                break;
                            }
                        }
                    }
                    items.clear();
                    items.addAll(makeupOthers);
                    items.addAll(makeupInstalled);
                }
                break;
            case 500000:
                List<PosterItem> posterItems = PosterItemHelper.queryAll(context);
                if (posterItems != null && posterItems.size() > 0) {
                    List<StoreBaseBean> posterOthers = new ArrayList<>();
                    List<StoreBaseBean> posterInstalled = new ArrayList<>();
                    for (StoreBaseBean base : items) {
                        for (int i = 0; i < posterItems.size(); i++) {
                            PosterItem poster = posterItems.get(i);
                            if (poster.id.longValue() == base.id) {
                                posterInstalled.add(base);
                                break;
                            } else if (i == posterItems.size() - 1) {
                                posterOthers.add(base);
                                break;
                            }
                        }
                    }
                    items.clear();
                    items.addAll(posterOthers);
                    items.addAll(posterInstalled);
                }
                break;
        }

        // subList returns a view backed by items, so the section shares storage with the caller's
        // list; six items keep positions 0 to 3.
        if (items.size() > 4) {
            sections.add(new StoreSectionBean(type, items.subList(0, 4)));
        } else {
            sections.add(new StoreSectionBean(type, items));
        }
    }

    /**
     * One section row with a title, a coloured tab, a More link and the inner grid. section is set
     * on each bind and read by onClick, so More reports the type of the section shown at that
     * moment.
     */
    static final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerView recyclerView;
        TextView titleView;
        View tabColorView;
        CategoryItemAdapter innerAdapter;
        StaggeredGridLayoutManager layoutManager;
        StoreSectionBean section;
        StoreHomeActivity.OnCategoryMoreClickListener sectionListener;
        View moreLayout;

        private CategoryViewHolder(View itemView, StoreHomeActivity.OnCategoryMoreClickListener sectionListener) {
            super(itemView);
            this.sectionListener = sectionListener;
            recyclerView = (RecyclerView) itemView.findViewById(R.id.store_page_recyclerview);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            tabColorView = itemView.findViewById(R.id.tab_color);
            moreLayout = itemView.findViewById(R.id.more_layout);
            moreLayout.setOnClickListener(this);
            // Two vertical columns; created once per holder and handed to the inner RecyclerView
            // on every bind.
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        @Override
        public final void onClick(View v) {
            // Clicks are ignored before the first bind or when no listener was given.
            if (sectionListener != null && section != null) {
                sectionListener.onMoreClick(section.type);
            }
        }
    }

    /**
     * Holds the banner row; the banner view is exposed through bannerHolder for the caller to
     * drive.
     */
    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        public R5AdsBannerView adsBannerView;

        private BannerViewHolder(View itemView) {
            super(itemView);
            adsBannerView = (R5AdsBannerView) itemView.findViewById(R.id.store_banner_view);
        }
    }
}
