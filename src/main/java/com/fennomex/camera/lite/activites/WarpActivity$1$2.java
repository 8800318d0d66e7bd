package com.fennomex.camera.lite.activites;

import android.graphics.Bitmap;

import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.util.DensityUtils;

import java.util.concurrent.Callable;

/**
 * Produces the warped result, resizes it, and saves it next to the source path. It returns the
 * path BitmapSaver reports.
 */
final class WarpActivity$1$2 implements Callable {
    
    final WarpActivity$1 owner;
    
    WarpActivity$1$2(WarpActivity$1 listener) {
        owner = listener;
    }

    @Override
    public final Object call() throws Exception {
        // The result bitmap is read from the view, so the view must still be bound when this runs.
        Bitmap bmp = owner.this$0.warpView.getResultBitmap();
        bmp = DensityUtils.resizeBitmap(
                bmp, bmp.getWidth(), bmp.getHeight(), 0, owner.this$0);
        String resultPath = BitmapSaver.saveBitmap(owner.this$0, bmp, owner.this$0.imagePath);
        return resultPath;
    }
}
