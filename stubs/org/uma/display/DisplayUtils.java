// Stand-in for org.uma.display.DisplayUtils of the maker's SDK: dp to pixels.
package org.uma.display;

import android.content.Context;

public final class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return org.uma.utils.DisplayUtils.dp2px(context, dp);
    }
}
