package com.fennomex.camera.lite.activites;

import android.graphics.Bitmap;

import com.fennomex.camera.lite.base.BaseActivity;

/**
 * The age-scanning screen; it holds the scanned image for the share page, which releases it.
 */
public class AgeScanningActivity extends BaseActivity {

    public static SharedImage sharedImage;

    /** An image held between the age screen and the done page. */
    public static class SharedImage {
        private Bitmap bitmap;

        public SharedImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isValid() {
            return bitmap != null && !bitmap.isRecycled();
        }

        public void release() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
