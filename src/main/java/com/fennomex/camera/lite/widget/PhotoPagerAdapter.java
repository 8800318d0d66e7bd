package com.fennomex.camera.lite.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fennomex.camera.lite.ad.NativeAdCardView;

import org.galvalor.stark.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo viewer's pages: one PhotoView per path, tagged with its position, and at most one ad
 * page, the item "ad_index". A tap on a photo goes to the context when it is a
 * PhotoView.ScreenTapListener; closing the ad page removes it.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface PageListener {
        int getCurrentPosition();

        void onAdVisibilityChanged(boolean visible);

        void onAdStateChanged(boolean removed);
    }

    public PageListener pageListener;
    public List<String> items = new ArrayList<>();
    private final Context context;
    private final DataChangeListener dataChangeListener;
    private NativeAd nativeAd;
    private boolean adVisible;

    public PhotoPagerAdapter(Context context, DataChangeListener dataChangeListener) {
        this.context = context;
        this.dataChangeListener = dataChangeListener;
    }

    public void setItems(List<String> items, int position) {
        this.items = items == null ? new ArrayList<String>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getAdPosition() {
        return items.indexOf("ad_index");
    }

    /**
     * Puts the ad page right after the given position; a new ad replaces the old one.
     */
    public void setNativeAd(NativeAd ad, int position) {
        if (nativeAd != null && nativeAd != ad) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        if (!items.contains("ad_index")) {
            items.add(Math.min(position + 1, items.size()), "ad_index");
        }
        notifyDataSetChanged();
        if (pageListener != null) {
            pageListener.onAdStateChanged(false);
        }
    }

    private void removeAd() {
        items.remove("ad_index");
        release();
        notifyDataSetChanged();
        if (pageListener != null) {
            pageListener.onAdStateChanged(true);
        }
        dataChangeListener.onDataChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if ("ad_index".equals(items.get(position))) {
            NativeAdCardView adView = new NativeAdCardView(context);
            adView.bindAd(nativeAd, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAd();
                }
            });
            page = adView;
        } else {
            final PhotoView photoView = new PhotoView(context, null);
            photoView.setTag(position);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof PhotoView.ScreenTapListener) {
                        ((PhotoView.ScreenTapListener) context).onScreenTap();
                    }
                }
            });
            // the view's tag is its position, so Glide gets a target of its own, sized to the screen
            Glide.with(context).load(items.get(position)).into(new SimpleTarget<GlideDrawable>(
                    context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    photoView.setImageDrawable(resource);
                }
            });
            page = photoView;
        }
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        boolean visible = position == getAdPosition();
        if (visible != adVisible) {
            adVisible = visible;
            if (pageListener != null) {
                pageListener.onAdVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are tagged with their position, so every page is rebuilt when the list changes. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** Drops the ad; the adapter may be filled again. */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public void destroy() {
        release();
        pageListener = null;
    }
}
