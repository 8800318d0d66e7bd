/*
 * Checks two small helpers: how the byte-size formatter steps through units and rounds, and how
 * the country lookup turns the SIM operator code set on the TelephonyManager shadow into a country
 * code.
 */
package com.fennomex.camera.lite.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {

    @Test
    public void sizesStepUpPast900() {
        // Pinning the default locale keeps the decimal separator a dot, so the expected strings
        // hold on any machine.
        Locale.setDefault(Locale.US);
        assertEquals("500B", FileSizeFormatter.formatSize(500));
        // 1000 bytes already shows as KB even though it is below 1024: 1000 / 1024 = 0.977, shown
        // to two decimals as 0.98.
        assertEquals("0.98KB", FileSizeFormatter.formatSize(1000));
        // 1572864 is 1.5 × 1024 × 1024, so it shows as 1.50MB.
        assertEquals("1.50MB", FileSizeFormatter.formatSize(1572864));
    }

    @Test
    public void simOperatorCountryComesFromTheShippedProp() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("23415");
        assertEquals("GB", OpCountCache.getOpCount(context));
        shadowOf(telephony).setSimOperator("99");
        // An operator code the lookup does not know gives an empty string, not null.
        assertEquals("", OpCountCache.getOpCount(context));
    }
}
