/*
 * Exercises the native ad loader's listener handling with no network: each test either puts a
 * ready list into the loader's ads field or leaves it empty, and then calls load. With a held
 * list, load hands that same list to every registered listener. A listener added twice is served
 * once, a removed one gets nothing more, and a listener may remove itself during delivery without
 * the others missing out. With nothing held, each listener gets NETWORK_NO_FILL.
 */
package com.fennomex.camera.lite.ad.loader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.galvalor.stark.nativeads.BaseNativeAd;
import org.galvalor.stark.nativeads.ErrorCode;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.NativeAdListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Records loaded lists and error codes in one list in arrival order, so a test can compare the
     * whole history with a single equals.
     */
    static class Recorder implements NativeAdListener {
        final List<Object> results = new ArrayList<>();

        @Override public void onAdsLoaded(List<NativeAd> ads) { results.add(ads); }

        @Override public void onAdsFailed(ErrorCode errorCode) { results.add(errorCode); }
    }

    @Test
    public void heldAdGoesToEachListenerUntilItIsRemoved() {
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), 11, "AceCam-Photos-Preview-0011");
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        loader.addListener(first);
        loader.addListener(second);
        // Adding first again must not double its deliveries: after two loads first holds exactly
        // two results, not four.
        loader.addListener(first);
        List<NativeAd> held = new ArrayList<>(Collections.singletonList(new NativeAd(new BaseNativeAd())));
        // Load delivers the ads held in this field, which keeps the test free of real requests.
        loader.ads = held;

        loader.load();
        // second is removed between the two loads, so it ends with only the first delivery, a list
        // that holds the held list once.
        loader.removeListener(second);
        loader.load();

        assertEquals(2, first.results.size());
        assertEquals(held, first.results.get(0));
        assertEquals(Collections.singletonList(held), second.results);
    }

    @Test
    public void aListenerMayRemoveItselfWhenTheHeldAdArrives() {
        final AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), 11, "AceCam-Photos-Preview-0011");
        // Removes itself inside onAdsLoaded while the loader is still going through its listeners;
        // other must still be reached, and once must get just one call.
        Recorder once = new Recorder() {
            @Override public void onAdsLoaded(List<NativeAd> ads) { super.onAdsLoaded(ads); loader.removeListener(this); }
        };
        Recorder other = new Recorder();
        loader.addListener(once);
        loader.addListener(other);
        loader.ads = new ArrayList<>(Collections.singletonList(new NativeAd(new BaseNativeAd())));
        loader.load();
        assertEquals(1, once.results.size());
        assertEquals(1, other.results.size());
    }

    @Test
    public void withoutAHeldAdTheRequestEndsInNoFill() {
        AdLoader loader = new AdLoader(RuntimeEnvironment.getApplication(), 11, "AceCam-Photos-Preview-0011");
        Recorder listener = new Recorder();
        loader.addListener(listener);
        loader.load();
        // The failure is reported once, as NETWORK_NO_FILL, and no empty list is delivered.
        assertEquals(Collections.singletonList(ErrorCode.NETWORK_NO_FILL), listener.results);
    }
}
