/*
 * Binds a native ad with a fixed title, text and call-to-action to the ad card and to the banner
 * view under Robolectric. It then checks the texts each view shows and the callbacks each view
 * wires up.
 */
package com.fennomex.camera.lite.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.ad.widget.BannerAdView;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a new ad on every call, so impression and click flags from one test never carry over
     * into another.
     */
    private static NativeAd ad() {
        BaseNativeAd content = new BaseNativeAd();
        content.title = "Photo Lab";
        content.text = "Edit your photos";
        content.callToAction = "Install";
        return new NativeAd(content);
    }

    @Test
    public void cardShowsTitleTextAndCallToActionAndItsCloseViewCloses() {
        NativeAdCardView card = new NativeAdCardView(context);
        // A one-element array lets the lambda record the close click, since the lambda cannot
        // assign a local boolean.
        final boolean[] closed = {false};
        card.bindAd(ad(), v -> closed[0] = true);
        assertEquals("Photo Lab", ((TextView) card.findViewById(R.id.card_title)).getText().toString());
        assertEquals("Edit your photos", ((TextView) card.findViewById(R.id.card_des)).getText().toString());
        assertEquals("Install", ((TextView) card.findViewById(R.id.card_footer_btn)).getText().toString());
        card.findViewById(R.id.close).performClick();
        assertTrue(closed[0]);
    }

    @Test
    public void bannerShowsTitleAndCallToActionAndBindsTheAd() {
        BannerAdView banner = new BannerAdView(context);
        NativeAd ad = ad();
        // The same ad object is kept in a local so its flags can be read after the click below.
        banner.setAd(ad);
        assertEquals("Photo Lab", ((TextView) banner.findViewById(R.id.card_title)).getText().toString());
        assertEquals("Install", ((TextView) banner.findViewById(R.id.card_footer_btn)).getText().toString());
        banner.findViewById(R.id.card_footer_btn).performClick();
        // A single click on the call-to-action must leave the ad marked as both impressed and
        // clicked.
        assertTrue(ad.isImpressed() && ad.isClicked());
    }
}
