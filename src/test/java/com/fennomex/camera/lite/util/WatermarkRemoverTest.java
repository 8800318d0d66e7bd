/*
 * Opens the watermark dialog on a bare AppCompat activity and presses its remove button with no
 * one signed in. The spend is expected to fail: a failure toast is shown, the watermark flag stays
 * false and the dialog closes.
 */
package com.fennomex.camera.lite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AppCompatActivity;

import com.fennomex.camera.lite.ad.widget.WatermarkAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatermarkRemoverTest {

    @Test
    public void removalThatTheCreditAccountRefusesKeepsTheWatermark() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        WatermarkRemover remover = new WatermarkRemover(activity, null);
        // The ad view is set by hand, so the test owns the dialog whose button it clicks.
        remover.watermarkAdView = new WatermarkAdView(activity, remover);
        remover.watermarkAdView.dialog.show();

        // the remove button of the dialog starts the spend; nobody is signed in to the credit account
        remover.watermarkAdView.removeButton.performClick();

        // ShadowToast returns the text of the most recent toast shown.
        assertEquals("Exchange failed", ShadowToast.getTextOfLatestToast());
        assertFalse(remover.watermarkRemoved);
        assertFalse(remover.watermarkAdView.dialog.isShowing());
    }
}
