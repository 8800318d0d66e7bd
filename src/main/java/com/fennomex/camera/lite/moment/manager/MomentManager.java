/*
 * Checks a batch of moment items on a background thread and sets each item's status in place, then
 * calls back on the UI thread. Nothing is stored here.
 */
package com.fennomex.camera.lite.moment.manager;

import android.graphics.BitmapFactory;

import com.fennomex.camera.lite.moment.callback.MomentCallback;
import com.fennomex.camera.lite.moment.data.MomentStatus;
import com.fennomex.camera.lite.moment.data.entity.MomentItem;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Checks queued moment images in the background (a readable image of at most MAX_SIZE bytes) and
 * reports back on the UI thread.
 */
public final class MomentManager {
    private static final long MAX_SIZE = 10L * 1024 * 1024;
    private static final MomentManager INSTANCE = new MomentManager();

    public static MomentManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(final List<MomentItem> items, final MomentCallback callback) {
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                for (MomentItem item : items) {
                    File file = new File(item.path);
                    // inJustDecodeBounds reads only the header, so the check needs no pixel
                    // memory. outWidth stays at zero or below for a missing or unreadable file.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.path, options);
                    // Readability is checked first, so a missing file counts as an error instead
                    // of passing the size test. Example: a valid 12 MB JPEG is over MAX_SIZE
                    // (10,485,760 bytes) and gets COMP_OVER_SIZE.
                    if (options.outWidth <= 0) {
                        item.status = MomentStatus.COMP_ERROR;
                    } else if (file.length() > MAX_SIZE) {
                        item.status = MomentStatus.COMP_OVER_SIZE;
                    } else {
                        item.status = MomentStatus.COMP_OK;
                    }
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                callback.onComplete();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
