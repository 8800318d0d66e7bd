/*
 * A FrameLayout that inflates the store banner layout into itself, binds its pager and page
 * indicator, and passes banner clicks and touches to listeners set from outside. Every constructor
 * runs initView, so the child views exist and are bound on each creation path. Touches seen during
 * interception reach the store home listener first.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.store.view.BannerPageIndicatorView;

public class StoreBannerView extends FrameLayout {
    public BannerAdapter adapter;
    private LayoutInflater inflater;

    @Bind(R.id.vp_store_banner)
    public ViewPager mViewPager;

    @Bind(R.id.pageIndicatorView_store_banner)
    BannerPageIndicatorView storePageIndicator;
    View.OnClickListener bannerClickListener;

    public StoreBannerView(Context context) {
        super(context);
        initView(context);
    }

    public StoreBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    StoreHomeAdapter.StorePageListener storeHomeListener;

    public void setStoreHomeListAdapterClickListener(StoreHomeAdapter.StorePageListener clickListener) {
        storeHomeListener = clickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener only observes the event, because the return value still comes from the
        // superclass and the listener cannot change interception.
        if (storeHomeListener != null) {
            storeHomeListener.onBannerTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }


    public StoreBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        // Inflating with this as root adds the layout's views as children, and they must exist
        // before ButterKnife.bind looks them up by id.
        inflater.inflate(R.layout.store_banner_view, this);
        ButterKnife.bind(this);
    }

    public void setBannerOnClickListener(View.OnClickListener l) {
        bannerClickListener = l;
        // While adapter is still null, the listener is only kept in bannerClickListener.
        if (adapter != null) {
            adapter.clickListener = bannerClickListener;
        }
    }
}
