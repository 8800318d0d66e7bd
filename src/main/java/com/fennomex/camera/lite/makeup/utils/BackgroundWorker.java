/*
 * Runs FaceResult.track for each bitmap on a single HandlerThread started on first use, then posts
 * each result to the main thread. There the callback gets the result and, when asked, the hair
 * outline as points. Jobs queue on the one looper and run in the order they were posted. stopped
 * and callback are read on the main thread as each result arrives, so setting stopped drops
 * results still pending. MakeupPreloadTask is a Callable that fills the makeup library store with
 * each type's config from assets.
 */
package com.fennomex.camera.lite.makeup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.fennomex.camera.lite.facecheck.tracker.FaceResult;
import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the face tracker on its own thread and reports to the callback on the main thread.
 */
public final class BackgroundWorker {
    public interface Callback {
        void onFaceDetected(FaceResult faceResult, Bitmap bitmap);

        void onFacePointsUpdated(List<Point> points);
    }

    /** Reads every type's config.json ahead of the first makeup session. */
    public static final class MakeupPreloadTask implements Callable<Void> {
        private final BackgroundWorker worker;

        public MakeupPreloadTask(BackgroundWorker worker) {
            this.worker = worker;
        }

        @Override
        public Void call() {
            MakeupConfig.LibraryStore store = MakeupConfig.LibraryStore.getInstance();
            // Reads configs only for types already keyed in the store. readAsset returns an empty
            // string for a missing asset, so the isEmpty check means parseConfig only gets
            // non-empty text.
            for (MakeupType type : store.itemsByType.keySet()) {
                // folder is joined directly to the file name, so it must already end with a path
                // separator.
                String json = BitmapLoader.readAsset(worker.context, type.folder + "config.json");
                if (!TextUtils.isEmpty(json)) {
                    store.parseConfig(type, json);
                }
            }
            return null;
        }
    }

    public Callback callback;
    /**
     * Checked only when a result is delivered; setting it does not stop tracking that is already
     * queued.
     */
    public boolean stopped;
    /**
     * Started on the first process call and reused for later calls.
     */
    public HandlerThread thread;
    private final Context context;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called process.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BackgroundWorker(Context context) {
        this.context = context;
    }

    /** withHair also asks the tracker for the hair outline, which comes with a found face only. */
    public void process(final Bitmap bitmap, final boolean withHair) {
        if (thread == null) {
            thread = new HandlerThread("makeup-face");
            thread.start();
        }
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. A null result still reaches onFaceDetected; only the
                // hair step checks for null.
                final FaceResult result = FaceResult.track(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped && callback != null) {
                            callback.onFaceDetected(result, bitmap);
                            // Hair points are sent only after onFaceDetected, and only when a face
                            // was found and the tracker supplied hair points.
                            if (withHair && result != null && result.hasFace && result.hairPoints != null) {
                                callback.onFacePointsUpdated(convertPoints(result.hairPoints));
                            }
                        }
                    }
                });
            }
        });
    }

    /** The tracker's x,y pairs as points. */
    public static List<Point> convertPoints(float[] points) {
        ArrayList<Point> list = new ArrayList<>();
        // The i + 1 < length test stops before an unpaired last value; for example, {1.4, 2.6,
        // 3.0} gives one point, (1, 3).
        for (int i = 0; i + 1 < points.length; i += 2) {
            list.add(new Point(Math.round(points[i]), Math.round(points[i + 1])));
        }
        return list;
    }
}
