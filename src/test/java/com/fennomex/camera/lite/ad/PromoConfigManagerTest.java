/*
 * Drives the promo configuration singleton through two loads. The first loadConfig runs with no
 * stored file and must give a disabled primary entry described as "More photo tools". The test
 * then writes a JSON array to the app's private gallery_promotion.json and loads again, so the
 * file's values must replace the first ones.
 */
package com.fennomex.camera.lite.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennomex.camera.lite.ad.promo.PromoConfigManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoConfigManagerTest {
    @Test
    public void readsTheShippedAssetUntilAStoredCopyOfNoLowerVersionExists() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PromoConfigManager manager = PromoConfigManager.getInstance();
        manager.loadConfig();
        assertFalse(manager.getPrimary().enabled);
        assertEquals("More photo tools", manager.getPrimary().getDescription());

        // enable is the string "1", which must read as enabled, and desc maps a language code to
        // its text.
        String stored = "[{\"enable\":\"1\",\"package_name\":\"com.example.gallery\",\"req_url\":\"\",\"gp_offer\":\"\","
                + "\"apk_url\":\"\",\"deep_link\":\"\",\"desc\":{\"en\":\"Try it\"}}]";
        try (FileOutputStream out = context.openFileOutput("gallery_promotion.json", Context.MODE_PRIVATE)) {
            out.write(stored.getBytes("UTF-8"));
        }
        // The written file only shows once loadConfig runs again on the same shared instance.
        manager.loadConfig();
        assertTrue(manager.getPrimary().enabled);
        assertEquals("com.example.gallery", manager.getPrimary().packageName);
        assertEquals("Try it", manager.getPrimary().getDescription());
    }
}
