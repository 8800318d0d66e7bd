/*
 * Only remembers the bound container and ad; onAttached makes that container visible.
 */
package org.galvalor.stark.nativeads.media;

import android.view.View;
import android.view.ViewGroup;

import org.galvalor.stark.nativeads.BaseNativeAd;

// Stand-in for the native ad SDK's MediaViewBinder: which container shows an ad's media.
public class MediaViewBinder {
    private final View rootView;
    private ViewGroup container;
    private BaseNativeAd ad;

    public MediaViewBinder(View rootView) {
        this.rootView = rootView;
    }

    public void bind(ViewGroup container, BaseNativeAd ad) {
        this.container = container;
        this.ad = ad;
    }

    public void onAttached() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void onDetached() {
    }

    public void unbind() {
        container = null;
        ad = null;
    }

    public void destroy() {
        unbind();
    }
}
