package com.fennomex.camera.lite.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a page as it slides away: fully opaque in the middle, half transparent one page off.
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.abs(position) >= 1 ? 0.5f : 1f - Math.abs(position) * 0.5f);
    }
}
