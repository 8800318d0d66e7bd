/*
 * Fills a home-screen grid with function cards from ConfigManager, falling back to its default
 * list when that list is null or empty, and adds one trailing slot for a promoted app when
 * InstallAdManager returns one. Every position uses the same layout and FunctionViewHolder;
 * positions below the card count go to bind and the extra slot goes to bindPromo. The holder sizes
 * each cell to a third of the screen width, and a tap on a card's button hands the card stored in
 * that button's tag to the FeedListener.
 */
package com.fennomex.camera.lite.g;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.install.AdConfig2;
import com.fennomex.camera.lite.ad.install.InstallAdManager;
import com.fennomex.camera.lite.ad.install.PromoLauncher;
import com.fennomex.camera.lite.stats.Analytics;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.RoundedCornersTransformation;
import com.fennomex.camera.lite.rateus.widget.ShadowLayout;

import java.util.List;

public final class HomeFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Read once in the constructor; if the default list is null too, getItemCount reports no items,
   * promo included.
   */
  public List<FeedCard> functionItems;
  /**
   * Fixed at construction: null means no promo slot, otherwise the slot follows the last card.
   */
  public AdConfig2 promoItem;
  protected LayoutInflater inflater;

  private FeedAdapter.FeedListener listener;

  public HomeFunctionAdapter(Context context, FeedAdapter.FeedListener feedListener) {
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listener = feedListener;
    InstallAdManager.getInstance();
    this.promoItem = InstallAdManager.getAdToShow();
    this.functionItems = ConfigManager.getInstance().functions;
    if(functionItems == null || functionItems.size() == 0) {
      this.functionItems = ConfigManager.getInstance().defaultFunctions;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // One layout for every position, as getItemViewType is not overridden; card and promo slots
    // differ only in which child views are shown.
    View view = inflater.inflate(R.layout.home_function_item, parent, false);
    return new HomeFunctionAdapter.FunctionViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof HomeFunctionAdapter.FunctionViewHolder) {
      HomeFunctionAdapter.FunctionViewHolder resViewHolder = (HomeFunctionAdapter.FunctionViewHolder) holder;
      // Example: with five cards and a promo, getItemCount is 6, positions 0 to 4 bind cards and
      // position 5 binds the promo.
      if(position < functionItems.size()) {
        FeedCard feedCard = functionItems.get(position);
        resViewHolder.bind(feedCard);
      }
      else {
        // The slot after the function cards shows the promoted app.
        resViewHolder.bindPromo(promoItem);
      }
    }
  }

  @Override
  public int getItemCount() {
    if(functionItems == null) {
      return 0;
    }
    // With an empty card list and a promo the count is 1, so position 0 shows the promo alone.
    return promoItem == null ? functionItems.size() : functionItems.size() + 1;
  }

  /**
   * Card and promo slots share this holder type, so one recycled instance may be bound to either
   * kind in turn.
   */
  static final class FunctionViewHolder
          extends RecyclerView.ViewHolder
          implements View.OnClickListener {

    private FeedAdapter.FeedListener clickListener;

    private Context context;

    private View itemRoot;
    private View layoutBtn;
    private TextView iconText;
    private ImageView functionIcon;

    private ImageView appIcon;
    private View appPosition;
    private View newFunctionGuide;
    private View layoutBg;
    private ImageView functionImage;

    private int screenWidth;

    private FunctionViewHolder(View itemView, FeedAdapter.FeedListener listener) {
      super(itemView);
      context = itemView.getContext();

      itemRoot = itemView.findViewById(R.id.item_root);
      layoutBtn = itemView.findViewById(R.id.layout_btn);
      iconText = (TextView) itemView.findViewById(R.id.tv_icon);
      functionIcon = (ImageView) itemView.findViewById(R.id.function_icon);
      layoutBtn.setOnClickListener(this);

      appPosition = itemView.findViewById(R.id.app_position);
      newFunctionGuide = itemView.findViewById(R.id.newFunctionGuide);
      appIcon = (ImageView) itemView.findViewById(R.id.imageview_app_icon);

      clickListener = listener;

      layoutBg = itemView.findViewById(R.id.layout_bg);
      functionImage = (ImageView) itemView.findViewById(R.id.function_image);
      Resources resources = itemView.getContext().getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();

      screenWidth = dm.widthPixels;
      ViewGroup.LayoutParams lp = itemRoot.getLayoutParams();

      // Sizing applies only when the parent's layout manager produced StaggeredGridLayoutManager
      // params; otherwise the cell keeps its inflated size. Example: screenWidth 1080 and padding
      // 42 px give width (1080 - 84) / 3 = 332 and height 332 * 81 / 111 = 242, multiplying first
      // so integer division loses less.
      if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
        StaggeredGridLayoutManager.LayoutParams gridParams = (StaggeredGridLayoutManager.LayoutParams) lp;
        int padding = (int)resources.getDimension(R.dimen.dimen_14dp);
        gridParams.width = (screenWidth - 2 * padding) / 3;
        gridParams.height = ((gridParams.width) * 81/ 111);
        itemRoot.setLayoutParams(gridParams);
      }

      // The icon is a square one ninth of the screen width, e.g. 120 px on a 1080 px screen,
      // whatever the cell size.
      lp = functionIcon.getLayoutParams();
      lp.width = screenWidth / 9;
      lp.height = screenWidth / 9;
      functionIcon.setLayoutParams(lp);
    }

    /**
     * Only layoutBtn uses this listener; the card is the tag bind set, and with no listener the
     * tap does nothing.
     */
    @Override
    public void onClick(View v) {
      FeedCard feedCard = (FeedCard) v.getTag();
      if (clickListener != null) {
        clickListener.onCardClick(feedCard);
      }
    }

    /**
     * Hides the whole cell when no ad is given; otherwise layoutBtn goes INVISIBLE, keeping its
     * space but taking no taps, and appPosition handles taps instead.
     */
    private void bindPromo(final AdConfig2 ad) {
      itemRoot.setVisibility(View.VISIBLE);
      if (ad == null) {
        itemRoot.setVisibility(View.GONE);
      } else {
        layoutBtn.setVisibility(View.INVISIBLE);
        appPosition.setVisibility(View.VISIBLE);
        appPosition.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Analytics.logPromoClick("promote_btn", "home_page", ad.campaignId);
            // openType 0 opens by package name with the link also passed; any other value opens
            // only the link, and the click is logged before either.
            if (ad.openType == 0) {
              PromoLauncher.openWithPackage(CameraApp.getAppContext(), ad.packageName, ad.link);
            } else {
              PromoLauncher.openLink(CameraApp.getAppContext(), ad.link);
            }
          }
        });
        Glide.with(itemView.getContext()).load(ad.iconUrl).placeholder(R.drawable.app_placeholder_icon)
            .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, 8)})
            .dontAnimate().skipMemoryCache(false).into(appIcon);
      }
    }

    public void bind(FeedCard feedCard) {
      // Undoes what bindPromo may have changed on this recycled holder; without these resets a
      // card could appear hidden or show the promo views.
      itemRoot.setVisibility(View.VISIBLE);
      layoutBtn.setVisibility(View.VISIBLE);
      appPosition.setVisibility(View.GONE);
      if (itemRoot instanceof ShadowLayout) {
        ((ShadowLayout) itemRoot).setShadowColor(feedCard.shadowColor);
      }
      // onClick reads the card from this tag, so it must be set on every bind.
      layoutBtn.setTag(feedCard);
      int cornerRadius = org.uma.utils.DisplayUtils.dp2px(context, 8.0F);
      GradientDrawable background;
      // A zero middle color means a two-color gradient.
      if (feedCard.middleColor == 0) {
        int[] colors = {feedCard.startColor, feedCard.endColor};
        background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
      } else {
        int[] colors = {feedCard.startColor, feedCard.middleColor, feedCard.endColor};
        background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
      }
      background.setCornerRadius(cornerRadius);
      layoutBg.setBackgroundDrawable(background);

      // displayType 0 shows icon and title over the gradient; any other value hides both and shows
      // one image.
      if (feedCard.displayType == 0) {
        functionImage.setVisibility(View.GONE);
        functionIcon.setVisibility(View.VISIBLE);
        iconText.setVisibility(View.VISIBLE);
        // iconType 0 uses the bundled drawable iconRes; any other value loads iconUrl,
        // center-cropped with corner radius 6 and cached on disk.
        if (feedCard.iconType == 0) {
          functionIcon.setImageResource(feedCard.iconRes);
        } else {
          Glide.with(functionIcon.getContext()).load(feedCard.iconUrl).asBitmap().dontAnimate().centerCrop()
              .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, 6)})
              .diskCacheStrategy(DiskCacheStrategy.ALL).into(functionIcon);
        }
        // A title id of 0 or less clears the text so a recycled cell does not keep an earlier
        // card's title.
        if (feedCard.getTitleRes() > 0) {
          iconText.setText(feedCard.getTitleRes());
        } else {
          iconText.setText(null);
        }
        iconText.setTextColor(feedCard.textColor);
      } else {
        functionIcon.setVisibility(View.GONE);
        iconText.setVisibility(View.GONE);
        if (feedCard.imageUrls != null && feedCard.imageUrls.size() > 0) {
          functionImage.setVisibility(View.VISIBLE);
          // imageIndex must be a valid index into imageUrls, or get throws
          // IndexOutOfBoundsException.
          String imageUrl = feedCard.imageUrls.get(feedCard.imageIndex);
          // A URL containing .gif in any letter case loads as an animation with a cross-fade and
          // no rounded corners; other URLs load as still bitmaps with corner radius 8.
          if (imageUrl.toLowerCase().contains(".gif")) {
            Glide.with(functionImage.getContext()).load(imageUrl).asGif().centerCrop().crossFade().skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(functionImage);
          } else {
            Glide.with(functionImage.getContext()).load(imageUrl).asBitmap().dontAnimate().centerCrop().skipMemoryCache(false)
                .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedCornersTransformation(context, 8)})
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(functionImage);
          }
        } else {
          functionImage.setVisibility(View.GONE);
        }
      }

      // The badge shows only while "new_function_" plus the function id, e.g. "new_function_101",
      // is not set true in preferences (a card click sets it).
      if (feedCard.badge == 1 && !AppPreferences.getInstance().getBoolean("new_function_" + feedCard.functionId)) {
        newFunctionGuide.setVisibility(View.VISIBLE);
      } else {
        newFunctionGuide.setVisibility(View.GONE);
      }
    }
  }
}
