package org.galvalor.stark.core;

import android.content.Context;
import android.util.Log;

import org.galvalor.stark.nativeads.AdRequestParams;
import org.galvalor.stark.nativeads.NativeRequestParameter;

// Stand-in for the ad SDK's core event logger: the SDK is on, and requests are written to the log.
public final class AdEventLogger {

    public static boolean isEnabled() {
        return true;
    }

    public static void logRequest(Context context, NativeRequestParameter params) {
        Log.d("AdEvent", "request gender=" + (params == null ? "-" : String.valueOf(params.gender)));
    }

    public static void logRequest(Context context, AdRequestParams params, String platform) {
        Log.d("AdEvent", "request " + platform + " " + (params == null ? "-" : params.placementId));
    }
}
