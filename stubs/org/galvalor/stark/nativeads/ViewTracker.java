/*
 * track forwards each click to the ad and posts one check reporting impression if shown.
 */
package org.galvalor.stark.nativeads;

import android.content.Context;
import android.view.View;

import java.util.List;

// Stand-in for the native ad SDK's ViewTracker: an ad's views report its impression once shown and
// its clicks.
public class ViewTracker {

    public ViewTracker(Context context) {
    }

    public void resetView(View view) {
        view.setOnClickListener(null);
    }

    public void track(final View view, final BaseNativeAd ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onAdClicked(v);
            }
        });
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isShown()) {
                    ad.onAdImpressed(view);
                }
            }
        });
    }

    public void track(List<View> views, BaseNativeAd ad) {
        for (View view : views) {
            track(view, ad);
        }
    }
}
