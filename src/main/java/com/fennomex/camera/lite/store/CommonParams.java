/*
 * Collects device and app values from the context returned by CameraApp.getContext. getScreenSize
 * returns the screen size as text. addBaseInfo writes the package name, version code, SDK level,
 * model and locale into a JSON object the caller supplies.
 */
package com.fennomex.camera.lite.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fennomex.camera.lite.CameraApp;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app values that every store request carries.
 */
public final class CommonParams {

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getScreenSize() {
        DisplayMetrics metrics = CameraApp.getContext().getResources().getDisplayMetrics();
        // Reads the metrics for the current orientation, so the same device gives "1920x1080" in
        // landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Fills the base_info block of a request.
     */
    public static void addBaseInfo(JSONObject baseInfo) throws JSONException {
        Context context = CameraApp.getContext();
        int versionCode = 0;
        try {
            // Looks up the app's own package. If that fails, versionCode stays 0 and the block is
            // still filled.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // stays 0
        }
        baseInfo.put("pkg", context.getPackageName());
        baseInfo.put("versionCode", versionCode);
        baseInfo.put("sdk", Build.VERSION.SDK_INT);
        baseInfo.put("model", Build.MODEL);
        // Locale.toString joins language and country with an underscore, e.g. "en_US".
        baseInfo.put("locale", Locale.getDefault().toString());
    }
}
