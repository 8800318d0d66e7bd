package com.fennomex.camera.lite.model.save;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennomex.camera.lite.util.BitmapSaver;
import com.fennomex.camera.lite.util.DensityUtils;

/**
 * Saves an edited photo beside its source. A plain photo (one that went through no watermark or
 * square render) gets the app's watermark first when that setting is on.
 */
public class ImageSaveTask {
    private final Context context;
    private final String imagePath;
    private final Bitmap bitmap;
    private final boolean plain;

    public ImageSaveTask(Context context, String imagePath, Bitmap bitmap, boolean plain) {
        this.context = context;
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        this.plain = plain;
    }

    /**
     * The saved file's path, or null when it could not be written.
     */
    public String save() {
        Bitmap result = plain ? DensityUtils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), 0, context) : bitmap;
        return BitmapSaver.saveBitmap(context, result, imagePath);
    }
}
