package com.fennomex.camera.lite.ad.install;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens promoted apps and links, and the app's own store page.
 */
public final class PromoLauncher {

    /** Opens this app's page in the store app, else in the browser. */
    public static void launch(Context context) {
        String packageName = context.getPackageName();
        if (!open(context, "market://details?id=" + packageName)) {
            open(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /** Starts the app when it is installed, else opens the link. */
    public static void openWithPackage(Context context, String packageName, String link) {
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            openLink(context, link);
        }
    }

    public static void openLink(Context context, String link) {
        if (link != null) {
            open(context, link);
        }
    }

    private static boolean open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
