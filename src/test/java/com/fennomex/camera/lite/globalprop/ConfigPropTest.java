/*
 * Reads config values from the app's shipped property tables: an integer key, a per-SKU payment
 * limit that falls back to the global one, and the auto-sync interval. It also checks that the
 * store domain agrees between the two objects that expose it.
 */
package com.fennomex.camera.lite.globalprop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fennomex.camera.lite.CameraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigPropTest {
    @Test
    public void shippedValueIsReadAndMissingKeyGivesTheDefault() {
        CreditStorePaymentProp prop = new CreditStorePaymentProp();
        // The shipped value 5 wins over the default 1.
        assertEquals(5, prop.getInt("rm.wt.et.ct", 1));
        // no per-SKU key: the shipped global limit applies
        assertEquals(10, prop.getPaymentLimit("sku.none"));
        // 2880 minutes is two days.
        assertEquals(2880, MomentAutoSyncGuideProp.getInstance(CameraApp.getContext()).getIntervalMinutes());
    }

    @Test
    public void storeConfigReadsTheShippedTables() {
        StoreConfig config = StoreConfig.getInstance();
        assertNotNull(config.domain);
        assertEquals(config.domain, config.urlProp.storeDomain());
        assertNotNull(config.profileV2.pipUrl());
    }
}
