package com.tools.g3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Stand-in for the maker's deep link launcher: opens the app's store page (the click link's redirect
// chain can't be followed from here).
public final class DeepLinkLauncher {

    public static void launch(Context context, DeepLinkRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + request.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store app
        }
    }
}
