/*
 * Holds picture views that a ViewPager shows through BannerPagerAdapter, plus four indicator views
 * that start hidden. count and imageLoader must be set before setImageList builds the pages.
 * currentItem follows the pager through onPageSelected, and once scrolling stops,
 * onPageScrollStateChanged jumps without animation from an end copy to its real page. Auto play is
 * a Runnable on the main-thread handler that reposts itself every 2000 ms; it is cancelled on
 * detach and restarted on reattach if it was ever started.
 */
package com.fennomex.camera.lite.credit.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.camera.lite.credit.view.banner.loader.BannerImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping picture pager: page 0 repeats the last picture and page count+1 the first, so item 1
 * is the first picture and swiping past either end wraps around.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public List<String> imageUrls = new ArrayList<>();
    public int count;
    public int bannerStyle = 1;
    /**
     * This is a pager index that counts the end copies, not a picture index; toRealPosition
     * converts it.
     */
    public int currentItem;
    public int gravity = -1;
    public BannerImageLoader imageLoader;
    public LinearLayout indicator;
    public TextView numIndicator;
    public TextView numIndicatorInside;
    public LinearLayout indicatorInside;
    public BannerPagerAdapter adapter;
    public BannerViewPager viewPager;
    public boolean scrollable = true;
    public boolean autoPlay;
    private final List<ImageView> imageViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && autoPlay) {
                // With count 3, currentItem 3 (the last picture) goes to 4, the copy of the first,
                // which the idle handler then swaps for page 1. currentItem 4 goes to 1.
                viewPager.setCurrentItem(currentItem % (count + 1) + 1);
                handler.postDelayed(this, 2000);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager);
        indicator = new LinearLayout(context);
        indicatorInside = new LinearLayout(context);
        numIndicator = new TextView(context);
        numIndicatorInside = new TextView(context);
        View[] extras = {indicator, indicatorInside, numIndicator, numIndicatorInside};
        for (View view : extras) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    /**
     * Builds the pages for the pictures: count + 2 of them, the ends repeating the far pictures.
     */
    public void setImageList(List<String> urls) {
        imageViews.clear();
        // Builds nothing when count is 0; for count 3 it makes pages 0 to 4.
        for (int i = 0; count > 0 && i <= count + 1; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With count 3, page 0 shows url 2, pages 1 to 3 show urls 0 to 2, and page 4 shows
            // url 0.
            String url = urls.get(i == 0 ? count - 1 : (i == count + 1 ? 0 : i - 1));
            imageLoader.displayImage(getContext(), url, imageView);
            imageViews.add(imageView);
        }
        updateTitle();
    }

    /**
     * Shows "n/count" in the number indicators.
     */
    public void updateTitle() {
        // The int sum is evaluated before the string, so currentItem 1 with count 3 gives "1/3".
        String text = toRealPosition(currentItem) + 1 + "/" + count;
        numIndicator.setText(text);
        numIndicatorInside.setText(text);
    }

    private boolean playStarted;

    public void startAutoPlay() {
        playStarted = true;
        handler.removeCallbacks(playTask);
        handler.postDelayed(playTask, 2000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending task, so a banner that was playing starts again 2000 ms
        // after reattaching.
        if (playStarted) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private int toRealPosition(int position) {
        // Adding count before the last modulo keeps position 0 from going negative: with count 3,
        // 0 maps to 2, 1 to 0 and 4 to 0.
        return count == 0 ? 0 : ((position - 1) % count + count) % count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Waiting for idle lets the swipe onto a copy finish before the silent jump: page 0
            // becomes count (the real last) and count+1 becomes 1.
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page reuses the ImageView built in setImageList, so views are added and removed
            // rather than recreated.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A ViewPager whose swiping can be turned off.
     */
    public static class BannerViewPager extends ViewPager {
        private boolean scrollable = true;

        public BannerViewPager(Context context) {
            super(context);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // While scrolling is off, touches are ignored and never intercepted from children.
            return scrollable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }
    }
}
