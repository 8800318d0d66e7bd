/*
 * Checks that PromoPrefs keeps a count and a timestamp under the same key without one overwriting
 * the other, and that values never saved read as zero, both before the first save and for another
 * key.
 */
package com.fennomex.camera.lite.ad;

import static org.junit.Assert.assertEquals;

import com.fennomex.camera.lite.ad.promo.PromoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoPrefsTest {
    @Test
    public void countAndTimestampOfOneKeyAreKeptApart() {
        assertEquals(0, PromoPrefs.getCount("back_promo"));
        PromoPrefs.saveCount("back_promo", 2);
        PromoPrefs.saveTimestamp("back_promo", 1234567L);
        assertEquals(2, PromoPrefs.getCount("back_promo"));
        assertEquals(1234567L, PromoPrefs.getTimestamp("back_promo"));
        assertEquals(0L, PromoPrefs.getTimestamp("other"));
    }
}
