// Stand-in for the welberia app-exit SDK's helper (org.welberia.appexit.core.AppExitHelper):
// the SDK is not in the app, so its exit screen is never enabled.
package org.welberia.appexit.core;

import android.content.Context;

public final class AppExitHelper {
    public static boolean isEnabled(Context context) {
        return false;
    }
}
