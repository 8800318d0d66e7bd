package com.fennomex.camera.lite.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fennomex.camera.lite.CameraApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of saved pictures: the storage check before a save, temp image files, the SD card's
 * document-tree grant and copies that go through it.
 */
public final class FileUtils {
    /** Below this many free bytes a save is refused as low storage. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;
    private static final String TREE_URI_KEY = "SdCardTreeUri";

    /**
     * 0 when a picture can be saved, 1 when the storage has too little space, 2 when the SD card
     * is the chosen save location but is not there.
     */
    public static int getStorageState() {
        String root;
        if (AppPreferences.getInstance().isSaveToSdCard()) {
            if (TextUtils.isEmpty(StorageUtils.secondaryStoragePath)) {
                return 2;
            }
            root = StorageUtils.secondaryStoragePath;
        } else if (!TextUtils.isEmpty(StorageUtils.primaryStoragePath)) {
            root = StorageUtils.primaryStoragePath;
        } else {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // StorageUtils gives 0 when it cannot tell; that is not taken for a full storage.
        long available = StorageUtils.getAvailableBytes(root);
        if (available > 0 && available < MIN_FREE_BYTES) {
            return 1;
        }
        return 0;
    }

    public static int checkStorage() {
        return getStorageState();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Makes the parent folders and an empty file at path; false when that fails. */
    public static boolean prepareFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            if (file.exists() && !file.delete()) {
                return false;
            }
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    private static File imageDir(Context context) {
        return new File(context.getCacheDir(), "images");
    }

    public static void prepareDirectories(Context context) {
        imageDir(context).mkdirs();
    }

    /** Path of a new, empty temp image file with the given extension (e.g. ".jpg"). */
    public static String createImageFile(Context context, String ext) {
        File dir = imageDir(context);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        try {
            file.createNewFile();
        } catch (IOException e) {
            // the caller's write reports it
        }
        return file.getAbsolutePath();
    }

    /** Moves the temp file to resultFilePath and enters that file in the media store. */
    public static void addToMediaStore(Context context, String filePath, String resultFilePath) {
        File source = new File(filePath);
        File target = new File(resultFilePath);
        try {
            InputStream in = new FileInputStream(source);
            try {
                copyStreams(in, openForWrite(target));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return;
        }
        source.delete();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.SIZE, target.length());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** False when the file was not removed. */
    public static boolean deleteFile(Context context, String path) {
        return new File(path).delete();
    }

    /** A file on the SD card needs the granted document tree; others a writable folder. */
    public static boolean hasDeletePermission(Context context, String path) {
        if (isOnSdCard(path)) {
            return getTreeUri() != null;
        }
        File parent = new File(path).getParentFile();
        return parent != null && parent.canWrite();
    }

    /** A document tree on removable storage picked at its root (e.g. "1234-ABCD:"). */
    public static boolean isTreeUriValid(Uri treeUri) {
        if (treeUri == null || !"com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
            return false;
        }
        try {
            String docId = DocumentsContract.getTreeDocumentId(treeUri);
            return docId.endsWith(":") && !docId.startsWith("primary");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isSdCardRoot(Uri treeUri) {
        return isTreeUriValid(treeUri);
    }

    public static void saveTreeUri(String treeUri) {
        AppPreferences.getInstance().putString(TREE_URI_KEY, treeUri);
    }

    public static void persistTreeUri(String treeUri) {
        saveTreeUri(treeUri);
    }

    public static void saveSdCardUri(String treeUri) {
        saveTreeUri(treeUri);
    }

    private static Uri getTreeUri() {
        String uri = AppPreferences.getInstance().getString(TREE_URI_KEY);
        return uri == null ? null : Uri.parse(uri);
    }

    private static boolean isOnSdCard(String path) {
        String sd = StorageUtils.secondaryStoragePath;
        return !TextUtils.isEmpty(sd) && path != null && path.startsWith(sd);
    }

    /**
     * Copies src to dst. A target on the SD card that can't be written directly goes through the
     * granted document tree; without a grant this throws NoPermissionException.
     */
    public static void copyFile(Context context, String src, String dst) throws NoPermissionException, IOException {
        File target = new File(dst);
        try {
            InputStream in = new FileInputStream(src);
            try {
                copyStreams(in, openForWrite(target));
            } finally {
                in.close();
            }
            return;
        } catch (IOException | SecurityException e) {
            if (!isOnSdCard(dst)) {
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            }
        }
        Uri tree = getTreeUri();
        if (tree == null) {
            throw new NoPermissionException();
        }
        ContentResolver resolver = (context != null ? context : CameraApp.getContext()).getContentResolver();
        String sd = StorageUtils.secondaryStoragePath;
        String dir = target.getParent();
        String rel = dir != null && dir.length() > sd.length() ? dir.substring(sd.length()).replaceAll("^/+", "") : "";
        Uri parent = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + rel);
        Uri document;
        try {
            document = DocumentsContract.createDocument(resolver, parent, "application/octet-stream", target.getName());
        } catch (Exception e) {
            throw new NoPermissionException();
        }
        if (document == null) {
            throw new NoPermissionException();
        }
        InputStream in = new FileInputStream(src);
        try {
            copyStreams(in, resolver.openOutputStream(document));
        } finally {
            in.close();
        }
    }

    public static void copyTraceFile(Context context, String src, String dst) throws NoPermissionException, IOException {
        copyFile(context, src, dst);
    }

    private static OutputStream openForWrite(File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(target);
    }

    private static void copyStreams(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
