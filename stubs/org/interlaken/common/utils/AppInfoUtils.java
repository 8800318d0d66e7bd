// Stand-in for org.interlaken.common.utils.AppInfoUtils of the maker's SDK: facts of the app's
// own package.
package org.interlaken.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtils {

    /** "" when the package can't be looked up. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
