package com.fennomex.camera.lite.gallery.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * File operations of the photo viewer: rename, copy and move within the media store, and "set as"
 * through the system's chooser.
 */
public class ImageFileManager {

    public interface OperationListener {
        void onDeleteStart(int position);
    }

    public interface OnDeleteDoneListener {
        void onDeleteDone(int position);
    }

    public OnDeleteDoneListener deleteDoneListener;
    private final Activity activity;

    public ImageFileManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Renames the file to newName.jpg in the same folder. False when that name is taken or the
     * rename fails.
     */
    public boolean rename(String path, String newName) {
        File source = new File(path);
        File target = new File(source.getParentFile(), newName + ".jpg");
        if (target.exists() || !source.renameTo(target)) {
            return false;
        }
        forget(source);
        scan(target);
        return true;
    }

    public void copy(List<String> paths, String targetDir) {
        for (String path : paths) {
            File source = new File(path);
            File target = new File(targetDir, source.getName());
            try {
                Files.copy(source.toPath(), target.toPath());
                scan(target);
            } catch (IOException e) {
                // a file that can't be copied is skipped
            }
        }
    }

    public void move(List<String> paths, String targetDir) {
        for (String path : paths) {
            File source = new File(path);
            File target = new File(targetDir, source.getName());
            if (source.renameTo(target)) {
                forget(source);
                scan(target);
            }
        }
    }

    /** Offers the photo to the apps that take an image, such as the wallpaper setter. */
    public static void saveAs(GalleryPhoto photo, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.fromFile(new File(photo.path)), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private void forget(File file) {
        activity.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    private void scan(File file) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
