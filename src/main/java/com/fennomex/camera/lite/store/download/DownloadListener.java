/*
 * Receives a download's byte progress, its failure code, or its completion.
 */
package com.fennomex.camera.lite.store.download;

public interface DownloadListener {
    void onProgress(long total, long downloaded);

    void onFailed(int errorCode);

    void onComplete();
}
