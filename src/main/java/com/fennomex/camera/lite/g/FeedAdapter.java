/*
 * Builds the home feed as one RecyclerView adapter with these rows, in order: a header (credit
 * text plus a horizontal list run by headerAdapter), the function grid, the feed banner when
 * feedBanner is set, the native ad when one was given, then one text row per store item. fixedRows
 * counts the rows before the store items. getItemViewType, onBindViewHolder and reportVisibleItems
 * use it to turn a position into a row type or store index. After feedBanner or nativeAd changes,
 * a data-change notice is needed so positions agree. The grid, banner and ad holders are kept in
 * fields so outside code can reach them.
 */
package com.fennomex.camera.lite.g;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.ad.NativeAdCardView;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;

import org.galvalor.stark.nativeads.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home feed: a header with the credit and the header banner, the function grid
 * (HomeFunctionAdapter), the feed banner, the native ad, then the store items. Its function grid
 * reports card taps through FeedListener.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface FeedListener {
        void onCardClick(FeedCard card);

        void onCardSelected(FeedCard card);

        void onStoreItemClick(StoreBaseBean item);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FUNCTIONS = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_AD = 3;
    private static final int TYPE_STORE = 4;

    private final Context context;
    private final FeedListener listener;
    private final List<StoreBaseBean> storeItems = new ArrayList<>();
    /** Ids of the store items already reported as shown. */
    public final Set<Integer> exposedItems = new HashSet<>();
    public FeedHeaderAdapter headerAdapter = new FeedHeaderAdapter();
    public FunctionHolder functionHolder;
    public BannerModel feedBanner;
    public BannerHolder feedBannerHolder;
    public AdHolder adHolder;
    private NativeAd nativeAd;
    private String creditText;
    private TextView creditView;

    public FeedAdapter(Context context, FeedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The header and function grid are always present, so the count starts at 2; the banner and ad
     * add one each. With both set there are 4 fixed rows, and store item 0 sits at position 4.
     */
    private int fixedRows() {
        return 2 + (feedBanner != null ? 1 : 0) + (nativeAd != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 2) {
            return position == 0 ? TYPE_HEADER : TYPE_FUNCTIONS;
        }
        // A banner, when present, takes position 2, and any later fixed position is the ad. With
        // no banner but an ad, fixedRows is 3, so position 2 fails the banner test, is below 3,
        // and gets TYPE_AD.
        if (position == 2 && feedBanner != null) {
            return TYPE_BANNER;
        }
        if (position < fixedRows()) {
            return TYPE_AD;
        }
        return TYPE_STORE;
    }

    @Override
    public int getItemCount() {
        return fixedRows() + storeItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(LinearLayout.VERTICAL);
                // creditView is kept so setCreditText can change the header after it is built;
                // text set earlier is applied here.
                creditView = new TextView(context);
                creditView.setText(creditText);
                header.addView(creditView);
                RecyclerView banners = new RecyclerView(context);
                banners.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                banners.setAdapter(headerAdapter);
                header.addView(banners);
                return holder(header);
            case TYPE_FUNCTIONS:
                RecyclerView grid = new RecyclerView(context);
                grid.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                // functionHolder is kept so refreshNewBadges can redraw the grid;
                // HomeFunctionAdapter reports taps to this adapter's listener.
                functionHolder = new FunctionHolder(grid, new HomeFunctionAdapter(context, listener));
                return functionHolder;
            case TYPE_BANNER:
                feedBannerHolder = new BannerHolder(new ImageView(context));
                return feedBannerHolder;
            case TYPE_AD:
                // Each new ad holder also becomes AdHolder's current one through its constructor.
                adHolder = new AdHolder(new NativeAdCardView(context));
                return adHolder;
            default:
                return new StoreHolder(new TextView(context));
        }
    }

    /**
     * Gives the header full width and wrap-content height; the empty anonymous subclass exists
     * because RecyclerView.ViewHolder is abstract.
     */
    private static RecyclerView.ViewHolder holder(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header and function rows need no binding here, because their own adapters supply
        // their content.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bind(feedBanner, position, false);
        } else if (holder instanceof AdHolder) {
            ((NativeAdCardView) holder.itemView).bindAd(nativeAd, null);
        } else if (holder instanceof StoreHolder) {
            // Store rows come after the fixed rows, so position minus fixedRows is the item index;
            // the click listener keeps this bean.
            final StoreBaseBean bean = storeItems.get(position - fixedRows());
            ((TextView) holder.itemView).setText(bean.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStoreItemClick(bean);
                }
            });
        }
    }

    /**
     * New badges are drawn by the grid's own adapter, so only that adapter is refreshed; before
     * the grid row exists there is nothing to do.
     */
    public void refreshNewBadges() {
        if (functionHolder != null) {
            functionHolder.adapter.notifyDataSetChanged();
        }
    }

    /** Logs the store items now on screen that were not logged before. */
    public void reportVisibleItems(RecyclerView recyclerView) {
        // The cast needs the feed's list to use a LinearLayoutManager, which supplies the first
        // and last visible positions.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        // The scan starts at the first store row so fixed rows are skipped, and ends at the last
        // valid position; when nothing is visible the loop does not run.
        int last = Math.min(manager.findLastVisibleItemPosition(), getItemCount() - 1);
        for (int i = Math.max(manager.findFirstVisibleItemPosition(), fixedRows()); i <= last; i++) {
            StoreBaseBean bean = storeItems.get(i - fixedRows());
            // add returns false for an id already in the set, so each id is logged once; ids and
            // types are joined in the same order, e.g. new ids 7 and 9 give "7,9".
            if (exposedItems.add(bean.id)) {
                ids.append(ids.length() == 0 ? "" : ",").append(bean.id);
                types.append(types.length() == 0 ? "" : ",").append(bean.type);
            }
        }
        if (ids.length() > 0) {
            // One log call covers every newly shown item of this scan, and none is made when
            // nothing is new.
            Analytics.logItemsShown(ids.toString(), "home_page", types.toString(), "");
        }
    }

    public void showNativeAd(NativeAd ad) {
        nativeAd = ad;
        // A full refresh is needed because the ad changes fixedRows and so shifts every store
        // position.
        notifyDataSetChanged();
    }

    public void addStoreItems(List<StoreBaseBean> items) {
        if (items != null) {
            storeItems.addAll(items);
            // Items are appended after those already held.
            notifyDataSetChanged();
        }
    }

    public void setCreditText(String text) {
        creditText = text;
        if (creditView != null) {
            creditView.setText(text);
        }
    }

    public static final class FunctionHolder extends RecyclerView.ViewHolder {
        public final HomeFunctionAdapter adapter;

        FunctionHolder(RecyclerView grid, HomeFunctionAdapter adapter) {
            super(grid);
            grid.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.adapter = adapter;
            grid.setAdapter(adapter);
        }
    }

    public static final class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(ImageView image) {
            super(image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(BannerModel banner, int position, boolean refresh) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemView.getResources().getDisplayMetrics().widthPixels / 3));
            Glide.with(itemView.getContext()).load(banner.imageUrl).into((ImageView) itemView);
        }
    }

    /** The native ad's row; the last one created is the feed's. */
    public static final class AdHolder extends RecyclerView.ViewHolder {
        /**
         * The reference is weak, so the holder can be collected once the list drops it; onAdFailed
         * then does nothing.
         */
        private static WeakReference<AdHolder> current;

        AdHolder(NativeAdCardView view) {
            super(view);
            current = new WeakReference<>(this);
        }

        /** No ad came: the ad row is hidden. */
        public static void onAdFailed() {
            AdHolder holder = current != null ? current.get() : null;
            if (holder != null) {
                // GONE only hides the view; the adapter still counts the ad row while nativeAd is
                // set.
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    static final class StoreHolder extends RecyclerView.ViewHolder {
        StoreHolder(TextView view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(24, 24, 24, 24);
        }
    }
}
