package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fennomex.camera.lite.store.model.StoreItem;

import java.util.List;

/**
 * The banner's pages. With more than one banner the pager runs over 32767 positions that cycle
 * through the banners, so it can keep turning one way; each page's view carries its item as tag.
 */
public class BannerAdapter extends PagerAdapter {
    public View.OnClickListener clickListener;
    private final Context context;
    private final List<StoreItem> banners;

    public BannerAdapter(Context context, List<StoreItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    public int getBannerCount() {
        return banners.size();
    }

    @Override
    public int getCount() {
        return banners.size() > 1 ? 32767 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StoreItem item = banners.get(position % banners.size());
        // The page carries the item; Glide keeps the picture's own tag
        FrameLayout page = new FrameLayout(context);
        page.setTag(item);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(imageView);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        Glide.with(context).load(item.coverUrl).into(imageView);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
