package org.galvalor.sdk.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

// Stand-in for the locker SDK's UiUtils.
public final class UiUtils {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The time in the user's 12 or 24 hour format. */
    public static String formatTime(long time, Context context) {
        return DateFormat.getTimeFormat(context).format(new Date(time));
    }
}
