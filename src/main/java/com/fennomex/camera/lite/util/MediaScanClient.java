/*
 * Hands file paths to the Android media scanner. The constructor starts connecting at once.
 * scanFile sends a path straight to the connection when it is connected, and otherwise queues it
 * in pending. onMediaScannerConnected drains that queue and scans each queued path. The pending
 * list is the lock both sides use to decide between queueing and draining.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection to the system media scanner; files asked for before it is connected are scanned
 * once it is.
 */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    /** The owner of the client. */
    public interface MediaScanListener {
    }

    private final MediaScannerConnection connection;
    private final MediaScanListener listener;
    /**
     * Paths asked for while the connection is down; also the lock for the connected check and the
     * drain.
     */
    private final List<String> pending = new ArrayList<>();

    public MediaScanClient(Context context, MediaScanListener listener) {
        this.listener = listener;
        // Holds the application context rather than the given one, so the connection does not keep
        // a caller's activity alive.
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    public void scanFile(String path) {
        synchronized (pending) {
            if (!connection.isConnected()) {
                pending.add(path);
                return;
            }
        }
        // Scans outside the lock; a null MIME type lets the scanner infer it from the file
        // extension.
        connection.scanFile(path, null);
    }

    public void release() {
        connection.disconnect();
    }

    @Override
    public void onMediaScannerConnected() {
        List<String> paths;
        synchronized (pending) {
            // Copies and clears under the lock, then scans outside it so other threads calling
            // scanFile are not held up.
            paths = new ArrayList<>(pending);
            pending.clear();
        }
        for (String path : paths) {
            connection.scanFile(path, null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
