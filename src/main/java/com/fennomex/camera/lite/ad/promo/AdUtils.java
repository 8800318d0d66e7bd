package com.fennomex.camera.lite.ad.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers of the promotions of other apps.
 */
public final class AdUtils {
    /** Promo entries asked for in one page. */
    public static int pageCount = 10;

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the promoted app's store offer, or its download link when there is no offer.
     */
    public static void openPromotion(Context context, String gpOffer, String apkUrl) {
        String link = !TextUtils.isEmpty(gpOffer) ? gpOffer : apkUrl;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens the link
        }
    }
}
