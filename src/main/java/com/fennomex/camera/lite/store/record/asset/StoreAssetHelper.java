package com.fennomex.camera.lite.store.record.asset;

import com.fennomex.camera.lite.store.model.StoreItem;
import com.hu.andun7z.AndUn7z;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Unpacks a downloaded store pack (.7z) into its folder off the UI thread; the callback hears on
 * the UI thread once the pack is in place.
 */
public final class StoreAssetHelper {

    public interface ApplyCallback {
        void onApplied();
    }

    public static void unpack(final String archive, final String destDir, StoreItem item, final ApplyCallback callback) {
        Task.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AndUn7z.a(archive, destDir, false);
            }
        }).continueWith(new Continuation<Integer, Void>() {
            @Override
            public Void then(Task<Integer> task) {
                if (task.getResult() != null && task.getResult() == 0) {
                    callback.onApplied();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
