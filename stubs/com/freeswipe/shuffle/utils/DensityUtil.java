// Stand-in for com.freeswipe.shuffle.utils.DensityUtil of the maker's launcher SDK: dp to pixels.
package com.freeswipe.shuffle.utils;

import android.content.Context;

public final class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
