// Stand-in for org.uma.util.DensityUtils of the maker's SDK: dp to pixels.
package org.uma.util;

import android.content.Context;

public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return org.uma.utils.DisplayUtils.dp2px(context, dp);
    }
}
