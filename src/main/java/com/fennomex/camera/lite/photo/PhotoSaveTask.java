package com.fennomex.camera.lite.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fennomex.camera.lite.makeup.util.ExifUtil;
import com.fennomex.camera.lite.model.AspectRatio;
import com.fennomex.camera.lite.model.crop.CropType;
import com.fennomex.camera.lite.util.AppPreferences;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.StorageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Turns a captured JPEG into the saved photo off the main thread: upright, mirrored for the front
 * camera when the setting asks, cut to the crop, watermarked when the setting asks. It goes to the
 * capture intent's Uri when there is one, else into DCIM/Camera of the chosen storage.
 */
public class PhotoSaveTask {
    private static final String TAG = "PhotoSaveTask";

    /** What the saved photo leads to on the camera screen. */
    public interface PhotoSaveListener {
        /** The photo went to the capture intent's Uri. */
        void finishWithResult();

        /** A makeup capture goes on to the makeup screen. */
        void openMakeupActivity(int deviceOrientation);

        void onMakeupCaptured(Bitmap bitmap);
    }

    private final Context context;
    private final int rotation;
    private final int width;
    private final int height;
    private final PhotoSaveCallback callback;
    private final CropType cropType;
    private final boolean frontFacing;
    private final Uri outputUri;
    private final PhotoSaveListener listener;
    public boolean needCrop = true;
    /** Set for the PIP captures (modes 2 and 3) whose live effect was on. */
    public boolean applyFilter = false;
    public boolean supportSwipe = true;
    /** 1 is a makeup capture, which is handed on rather than saved. */
    public int fromType = -1;

    public PhotoSaveTask(Context context, int rotation, int width, int height, PhotoSaveCallback callback,
                         CropType cropType, boolean frontFacing, Uri outputUri, PhotoSaveListener listener) {
        this.context = context;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.cropType = cropType;
        this.frontFacing = frontFacing;
        this.outputUri = outputUri;
        this.listener = listener;
    }

    public void save(final byte[] jpeg) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Bitmap bitmap = prepare(jpeg);
                if (fromType == 1) {
                    return bitmap;
                }
                return write(bitmap);
            }
        }).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) {
                if (task.isFaulted()) {
                    Log.w(TAG, "photo not saved", task.getError());
                } else if (fromType == 1) {
                    listener.onMakeupCaptured((Bitmap) task.getResult());
                    listener.openMakeupActivity(callback.orientation);
                } else if (outputUri != null) {
                    listener.finishWithResult();
                } else {
                    callback.onPhotoSaved((String) task.getResult(), width, height);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Bitmap prepare(byte[] jpeg) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        // A camera that writes the turn into EXIF has not turned the pixels; one that writes no
        // orientation gets the turn asked for.
        int exif = new ExifInterface(new ByteArrayInputStream(jpeg))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        int degrees = exif == ExifInterface.ORIENTATION_UNDEFINED ? rotation : ExifUtil.toDegrees(exif);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (frontFacing && AppPreferences.getInstance().isAutoMirrorEnabled()) {
            matrix.postScale(-1, 1);
        }
        int x = 0;
        int y = 0;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        AspectRatio ratio = needCrop ? CropType.getAspectRatio(cropType) : null;
        if (ratio != null) {
            // the ratio's long side goes along the picture's long side
            float r = (float) Math.max(ratio.getX(), ratio.getY()) / Math.min(ratio.getX(), ratio.getY());
            int longSide = Math.max(w, h);
            int shortSide = Math.min(w, h);
            if ((float) longSide / shortSide > r) {
                longSide = Math.round(shortSide * r);
            } else {
                shortSide = Math.round(longSide / r);
            }
            int cropW = w >= h ? longSide : shortSide;
            int cropH = w >= h ? shortSide : longSide;
            x = (w - cropW) / 2;
            y = (h - cropH) / 2;
            w = cropW;
            h = cropH;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private String write(Bitmap bitmap) throws IOException {
        bitmap = DensityUtils.prepareBitmap(bitmap, 0, 0, 0, context);
        int quality = new int[]{95, 85, 75}[Math.max(0, Math.min(2, AppPreferences.getInstance().getPhotoQuality()))];
        String path = null;
        OutputStream out;
        if (outputUri != null) {
            out = context.getContentResolver().openOutputStream(outputUri);
        } else {
            File dir = cameraDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("no folder " + dir);
            }
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
            File file = new File(dir, name);
            path = file.getAbsolutePath();
            out = new FileOutputStream(file);
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return path;
    }

    /** DCIM/Camera of the chosen storage, where photos are saved. */
    public static File cameraDir() {
        return new File(storageRoot(), Environment.DIRECTORY_DCIM + "/Camera");
    }

    private static String storageRoot() {
        if (AppPreferences.getInstance().isSaveToSdCard() && !TextUtils.isEmpty(StorageUtils.secondaryStoragePath)) {
            return StorageUtils.secondaryStoragePath;
        }
        if (!TextUtils.isEmpty(StorageUtils.primaryStoragePath)) {
            return StorageUtils.primaryStoragePath;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
