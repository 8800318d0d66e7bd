package com.fennomex.camera.lite.pip.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fennomex.camera.lite.pip.internal.PipItem;

/**
 * Puts the masked photo into the template's area and draws the overlay frame over it.
 */
public final class PipComposer {
    private PipComposer() {
    }

    /** A new bitmap: the overlay's size with the photo at the item's area, or a copy of masked. */
    public static Bitmap compose(Bitmap masked, Bitmap overlay, PipItem item) {
        if (overlay == null) {
            return masked.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap result = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(masked, item.area.x, item.area.y, null);
        canvas.drawBitmap(overlay, 0, 0, null);
        return result;
    }
}
