/*
 * Holds ad content in public fields, extras and a random per-instance tracking id; view hooks are
 * empty except impression and click, which only set private flags.
 */
package org.galvalor.stark.nativeads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Stand-in for the native ad SDK's BaseNativeAd: the content a network delivers for one ad, and the
// hooks its network adapter overrides.
public class BaseNativeAd {
    public String title;
    public String text;
    public String callToAction;
    public NativeImage iconImage;
    public NativeImage mainImage;
    public String adId;
    public AdPlatform adPlatform;
    public AdRequestParams params;
    public float weight;
    public long expireTimeMillis;
    public long timestamp;
    public String impressionTrackUrl;
    public String clickLink;
    private final Map<String, Object> extras = new HashMap<>();
    private final String trackingId = UUID.randomUUID().toString();
    private boolean impressed;
    private boolean clicked;
    private boolean destroyed;

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void bindNativeView(NativeViewHolder holder) {
    }

    public void bindNativeViewWithList(NativeViewHolder holder, java.util.List<View> clickViews) {
    }

    public void onAdViewAttached(View view) {
    }

    public void onAdImpressed(View view) {
        trackImpression();
    }

    public void onAdClicked(View view) {
        trackClick();
    }

    public void onAdShown() {
    }

    public void onAdDownloadReported() {
    }

    public void releaseView(View view) {
    }

    public void destroy() {
        destroyed = true;
    }

    protected void trackImpression() {
        impressed = true;
    }

    protected void trackClick() {
        clicked = true;
    }
}
