package org.galvalor.sdk.notification.util;

import android.content.Context;

// Stand-in for the locker SDK's AppNameUtils: this app's name.
public final class AppNameUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
