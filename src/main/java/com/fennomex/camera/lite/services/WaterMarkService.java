/*
 * Loads a captured JPEG from the intent's fileUri through Glide at the given width and height. It
 * can then run single-frame HDR on it and stamp a watermark using the orientation's degrees,
 * before writing the result to a new .jpg at quality 100. The new file is registered through
 * FileUtils.addToMediaStore together with the intent's filePath, which also goes to the optional
 * MediaScanClient. Intent redelivery is on. onDestroy releases the scanner and the HDR processor's
 * RenderScript context.
 */
package com.fennomex.camera.lite.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.renderscript.RSInvalidStateException;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.camera.CameraConstants;
import com.fennomex.camera.lite.util.DensityUtils;
import com.fennomex.camera.lite.util.FeatureFlags;
import com.fennomex.camera.lite.util.FileUtils;
import com.fennomex.camera.lite.util.MediaScanClient;
import com.fennomex.camera.lite.views.hdr.HdrProcessor;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WaterMarkService extends IntentService implements MediaScanClient.MediaScanListener {

    private final HdrProcessor hdrProcessor;
    private MediaScanClient mediaScanner = null;

    public WaterMarkService() {
        super(WaterMarkService.class.getName());
        // If the process dies before onHandleIntent returns, the system restarts the service with
        // the same intent, so the work is retried.
        setIntentRedelivery(true);
        // The constructor runs before the service's own context is attached, so the processor is
        // given the application context.
        hdrProcessor = new HdrProcessor(CameraApp.getContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FileUtils.prepareDirectories(getApplicationContext());

        String resultFilePath = intent.getStringExtra("filePath");
        Uri uri = Uri.parse(intent.getStringExtra("fileUri"));
        int orientation = intent.getIntExtra("orientation", 0);
        int jpegHeight = intent.getIntExtra("height", 0);
        int jpegWidth = intent.getIntExtra("width", 0);
        boolean waterMark = intent.getBooleanExtra("water_mark", false);
        boolean needHdrSingle = intent.getBooleanExtra("hdr_process", false);
        // The orientation extra, 0 if absent, is mapped to degrees through
        // CameraConstants.orientationDegrees; the degrees are used only by the watermark step.
        int degrees = CameraConstants.orientationDegrees.get(orientation);

        if (null != uri) {
            try {
                // Both caches are skipped, so the bitmap is decoded from the file and not from a
                // cached copy for the same uri. get() blocks until decoding finishes, which is
                // allowed because this runs on the worker thread.
                Bitmap bitmap = Glide.with(getApplicationContext())
                        .load(uri).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(jpegWidth, jpegHeight).get();

                // HDR needs API 21 or later. If process throws, the exception is swallowed and the
                // unprocessed bitmap is kept, since bitmap is only reassigned after process
                // returns.
                if (needHdrSingle && Build.VERSION.SDK_INT >= 21) {
                    try {
                        List<Bitmap> bitmaps = new ArrayList<>();
                        bitmaps.add(bitmap);
                        // the processor replaces the list entries in place
                        hdrProcessor.process(bitmaps,
                                HdrProcessor.HdrMode.SINGLE);
                        bitmap = bitmaps.get(0);
                        Log.d("HDR_PROCESS", "hdr single process");
                    } catch (Exception e) {
                    }
                }

                if (waterMark) {
                    // The null check below skips saving if this step gives back null.
                    bitmap = DensityUtils.addWatermark(bitmap, jpegWidth, jpegHeight, degrees, this);
                }

                if (null != bitmap) {
                    String filePath = FileUtils.createImageFile(getApplicationContext(), ".jpg");

                    FileOutputStream output = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        output = new FileOutputStream(filePath);
                        bufferedOutputStream = new BufferedOutputStream(output);
                        // Turning a false return into an exception sends it to the catch, which
                        // deletes the partly written file.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)) {
                            throw new IOException("JPEG encoding failed");
                        }
                        // The pixels are no longer needed once encoded; the streams are flushed
                        // and closed before the file is registered, so the whole JPEG is on disk
                        // when it is handed on.
                        bitmap.recycle();
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                        output.flush();
                        output.close();

                        FileUtils.addToMediaStore(getBaseContext(), filePath, resultFilePath);
                        FileUtils.prepareDirectories(this);

                        if (null != mediaScanner) {
                            mediaScanner.scanFile(resultFilePath);
                        }
                    } catch (Exception e) {
                        Log.e("WaterMarkService", "failed to save or register image", e);
                        // The finally block then closes both streams again, which closeQuietly
                        // tolerates.
                        FileUtils.deleteFile(this, filePath);
                    } finally {
                        closeQuietly(bufferedOutputStream);
                        closeQuietly(output);
                    }
                }

            } catch (Exception e) {
                Log.e("WaterMarkService", "failed to process image", e);
            }
        }
    }

    /**
     * Accepts null because an exception can hit before either stream is opened, and ignores
     * IOException so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The scanner exists only while this flag is on, which is why onHandleIntent checks it for
        // null.
        if (FeatureFlags.mediaScanEnabled) {
            mediaScanner = new MediaScanClient(this, this);
        }
    }

    @Override
    public void onDestroy() {
        if (mediaScanner != null) {
            mediaScanner.release();
            mediaScanner = null;
        }
        // RSInvalidStateException from destroy is only printed, and the field is cleared either
        // way.
        if (hdrProcessor != null) {
            if (hdrProcessor.renderScript != null) {
                try {
                    hdrProcessor.renderScript.destroy();
                } catch (RSInvalidStateException e) {
                    e.printStackTrace();
                }
                hdrProcessor.renderScript = null;
            }
        }
        super.onDestroy();
    }
}
