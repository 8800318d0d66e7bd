/*
 * start marks the task as downloading, then streams the item's resource URL to a file on a new
 * thread, updating progress and redrawing the row as bytes arrive. On success the item is pointed
 * at the local file and saved through MakeupItemHelper. Any failure deletes the file and sets
 * state 3.
 */
package com.fennomex.camera.lite.download;

import android.content.Context;

import com.fennomex.camera.lite.makeup.internal.MakeupConfig;
import com.fennomex.camera.lite.makeup.internal.MakeupItemHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a store makeup item's texture (its resource URL) into the app's files; the item then
 * reads it from there.
 */
public class MakeupDownloadTask extends BaseDownloadTask {
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    private final MakeupConfig.MakeupItem makeupItem;

    public MakeupDownloadTask(Context context, MakeupConfig.MakeupItem item, int position) {
        super(item, position);
        // The application context keeps the worker thread from holding on to an Activity.
        this.context = context.getApplicationContext();
        this.makeupItem = item;
    }

    @Override
    public void start() {
        // Set before the thread starts, so startDownload and findTask see the task as running at
        // once.
        state = 1;
        progress = 0;
        notifyView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(new File(context.getFilesDir(), "makeup"), "item_" + makeupItem.id);
                target.getParentFile().mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(makeupItem.resource).build()).execute()) {
                    if (!response.isSuccessful()) {
                        // Thrown into the catch below, so an error status ends the same way as a
                        // network failure.
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long length = response.body().contentLength();
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            // OkHttp reports -1 when the length is unknown; progress then stays 0
                            // until the final redraw.
                            if (length > 0) {
                                // Multiplying before dividing keeps precision: 4096 of 8192 bytes
                                // gives 50.
                                progress = (int) (done * 100 / length);
                                notifyView();
                            }
                        }
                    }
                    makeupItem.resource = target.getAbsolutePath();
                    makeupItem.sourceType = 1;
                    makeupItem.downloadType = 0;
                    MakeupItemHelper.updateItem(context, makeupItem);
                    state = 2;
                } catch (Exception e) {
                    // Removes a partial file so nothing half-written is left.
                    target.delete();
                    state = 3;
                }
                notifyView();
            }
        }).start();
    }
}
