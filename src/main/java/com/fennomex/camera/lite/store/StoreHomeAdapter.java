/*
 * Lays out a loaded store result as a vertical list. Position 0 is the banner, and each later
 * position is one page from result.pages, shown as a titled horizontal row of cards. showResult
 * swaps in a new result and drops the per-row card adapters. Otherwise those adapters are kept by
 * list position, so a recycled row gets back the same StoreCardAdapter and its record of cards
 * already logged. Banner clicks and card clicks go to the one StorePageListener. refreshVisible
 * walks the rows on screen and asks each row's card adapter to log newly seen cards.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.store.data.StoreDataLoader2;
import com.fennomex.camera.lite.store.model.StoreItem;

/**
 * The v1 store home list: the banner row, then one row of cards per page.
 */
public class StoreHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface StorePageListener {
        void onBannerTouch(MotionEvent event);

        void onBannerClick(StoreItem item);

        void onCardClick(StoreItem item);
    }

    /**
     * Holds the most recently created banner holder and is public so callers can reach the banner
     * view; it is replaced if the list creates another.
     */
    public BannerHolder bannerHolder;
    private final Context context;
    private final StorePageListener listener;
    private StoreDataLoader2.LoadResult result;
    /**
     * Keyed by list position, so row n's adapter and its logged cards survive the row being
     * scrolled away and bound again.
     */
    private final SparseArray<StoreCardAdapter> cardAdapters = new SparseArray<StoreCardAdapter>();

    public StoreHomeAdapter(Context context, StorePageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showResult(StoreDataLoader2.LoadResult result) {
        this.result = result;
        // The old result's adapters must go, since their positions may now hold different pages.
        cardAdapters.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Shows nothing, not even the banner, until a result arrives; after that, one banner plus
        // one row per page.
        return result == null ? 0 : result.pages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner; type 1 is every page row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            bannerHolder = new BannerHolder(new StoreBannerView(context));
            return bannerHolder;
        }
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.store_home_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            final StoreBannerView bannerView = ((BannerHolder) holder).bannerView;
            // count is captured for the page listener, which maps the pager's large position back
            // to a banner index. For example, page 7 with 3 banners selects indicator 1.
            final int count = result.banners.size();
            // A new BannerAdapter is made on each bind, so the pager starts over with the current
            // result's banners.
            bannerView.adapter = new BannerAdapter(context, result.banners);
            bannerView.setBannerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked page's tag holds its StoreItem, which BannerAdapter sets.
                    listener.onBannerClick((StoreItem) v.getTag());
                }
            });
            bannerView.setStoreHomeListAdapterClickListener(listener);
            bannerView.mViewPager.setAdapter(bannerView.adapter);
            bannerView.storePageIndicator.setPages(count, 0);
            // Old listeners are removed first, so binding again doesn't stack one indicator
            // listener per bind.
            bannerView.mViewPager.clearOnPageChangeListeners();
            bannerView.mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    bannerView.storePageIndicator.setPages(count, page % count);
                }
            });
        } else {
            PageHolder pageHolder = (PageHolder) holder;
            // Row positions are shifted by one to make room for the banner.
            StoreDataLoader2.StorePage page = result.pages.get(position - 1);
            // Type 100000 titles a sticker row, 200000 a filter row, and any other type a collage
            // row.
            pageHolder.title.setText(page.type == 100000 ? R.string.sticker
                    : page.type == 200000 ? R.string.filter : R.string.collage);
            StoreCardAdapter cardAdapter = cardAdapters.get(position);
            if (cardAdapter == null) {
                cardAdapter = new StoreCardAdapter(context, page.items, listener);
                cardAdapters.put(position, cardAdapter);
            }
            // The holder's inner list gets whichever adapter belongs to its current position, so a
            // recycled row switches to that row's cards.
            pageHolder.cards.setAdapter(cardAdapter);
        }
    }

    /**
     * Logs the cards now on screen in every visible row.
     */
    public void refreshVisible(RecyclerView recyclerView) {
        // Only attached children are visited. The banner has no store_page_recyclerview, so the
        // null check skips it.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView inner = (RecyclerView) recyclerView.getChildAt(i).findViewById(R.id.store_page_recyclerview);
            if (inner != null && inner.getAdapter() instanceof StoreCardAdapter) {
                ((StoreCardAdapter) inner.getAdapter()).updateVisibleItems(inner);
            }
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public final StoreBannerView bannerView;

        BannerHolder(StoreBannerView bannerView) {
            super(bannerView);
            this.bannerView = bannerView;
            // Sets the banner to 180 dp tall, e.g. 540 px at density 3.
            bannerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (180 * bannerView.getResources().getDisplayMetrics().density)));
        }
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView cards;

        PageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.store_page_title);
            cards = (RecyclerView) itemView.findViewById(R.id.store_page_recyclerview);
            // Set once per holder. StoreCardAdapter.updateVisibleItems relies on this being a
            // LinearLayoutManager when it casts it.
            cards.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
