// Stand-in for org.uma.utils.DisplayUtils of the maker's SDK: dp to pixels and the screen size.
package org.uma.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public final class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Point getScreenSize(Activity activity) {
        return ScreenUtils.getScreenSize(activity);
    }
}
