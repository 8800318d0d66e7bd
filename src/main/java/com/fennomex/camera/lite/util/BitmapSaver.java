package com.fennomex.camera.lite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.fennomex.camera.lite.photo.PhotoSaveTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an edited picture as a JPEG beside its source (or where the camera saves its photos when
 * there is none) and enters it in the media store.
 */
public final class BitmapSaver {

    /** The saved file's path, or null when it could not be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String sourcePath) {
        File dir = sourcePath != null ? new File(sourcePath).getParentFile() : PhotoSaveTask.cameraDir();
        if (dir != null) {
            dir.mkdirs();
        }
        File target = dir != null && dir.canWrite() ? new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
                : new File(FileUtils.createImageFile(context, ".jpg"));
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                target.delete();
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return target.getAbsolutePath();
    }
}
