package com.tools.athene;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.galvalor.postback.PostbackSender;
import org.galvalor.stark.nativeads.BaseNativeAd;

// Stand-in for the Athene offer helper: sends an offer's impression tracking and opens its click link.
public final class AdHelper {

    public static void trackImpression(Context context, BaseNativeAd ad) {
        Object url = ad.getExtras().get("athene_impression_url");
        if (url instanceof String) {
            PostbackSender.getInstance().send((String) url, null);
        }
    }

    public static void handleClick(Context context, BaseNativeAd ad) {
        Object url = ad.getExtras().get("athene_click_url");
        if (url instanceof String && !TextUtils.isEmpty((String) url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // no app opens the link
            }
        }
    }
}
