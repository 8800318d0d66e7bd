/*
 * Checks the ad configuration defaults with plain JUnit. Every public constant of both id tables
 * must map to a config, and one strategy key and one cache duration must have fixed expected
 * values.
 */
package com.fennomex.camera.lite.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fennomex.camera.lite.ad.props.AdConfigProvider;
import com.fennomex.camera.lite.ad.props.NATIVEADPublicID;
import com.fennomex.camera.lite.ad.props.Nativead_sPublicID;

import java.lang.reflect.Field;

import org.junit.Test;

public class AdConfigProviderTest {
    @Test
    public void everyKeyOfBothIdTablesHasADefault() throws Exception {
        AdConfigProvider provider = new AdConfigProvider();
        for (Class<?> table : new Class<?>[] {NATIVEADPublicID.class, Nativead_sPublicID.class}) {
            for (Field field : table.getFields()) {
                // Reading with a null receiver and casting requires each public field to be a
                // static String.
                String key = (String) field.get(null);
                // The field name is the failure message, so a missing default names its constant.
                assertNotNull(field.getName(), provider.getAdConfig(key));
            }
        }
        assertEquals("abr:ADMOB_AD_UNIT_ID,vr:VIDEO_PLACEMENT_ID,abr:ADMOB_AD_UNIT_ID",
                provider.getAdConfig(Nativead_sPublicID.ACE_CAMERA_REWARD_27_STRATEGY));
        assertEquals(3600, provider.getCacheDuration("g_trade_locker_v5"));
    }
}
