package com.fennomex.camera.lite.activites;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;
import com.fennomex.camera.lite.upload.ImageUploader;
import com.fennomex.camera.lite.upload.UploadCallback;

/**
 * The age-scanning screen: shows the shot in extra "imagePath" while it is uploaded for its age,
 * then opens the share page (ShareSource.AGE) or, when the upload fails, says so and closes. It
 * holds the scanned image for the share page, which releases it.
 */
public class AgeScanningActivity extends BaseActivity implements UploadCallback {

    public static SharedImage sharedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("imagePath");
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        sharedImage = new SharedImage(bitmap);
        ImageView photo = new ImageView(this);
        photo.setImageBitmap(bitmap);
        setContentView(photo);
        ImageUploader.upload(path, this);
    }

    /** The uploader answers on its own thread. */
    @Override
    public void onUploadSuccess(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(CommonShareActivity.newIntent(AgeScanningActivity.this, path,
                        CommonShareActivity.ShareSource.AGE));
                finish();
            }
        });
    }

    @Override
    public void onUploadFailure(String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AgeScanningActivity.this, R.string.age_scan_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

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
