/*
 * Keeps string responses as UTF-8 files named by key, in a store_response folder under the app's
 * cache directory, behind one lazily created shared instance. Every read, write and delete is
 * synchronized on that instance, so calls on the same key don't interleave. Read and write
 * failures are swallowed, so callers see a miss or an unsaved value rather than an exception.
 */
package com.fennomex.camera.lite.store.cache;

import com.fennomex.camera.lite.CameraApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Server responses kept by key, one file each under the app's cache folder.
 */
public final class ResponseCache {

    private static ResponseCache instance;

    public static synchronized ResponseCache getInstance() {
        if (instance == null) {
            instance = new ResponseCache();
        }
        return instance;
    }

    /**
     * Null when nothing is kept under the key.
     */
    public synchronized String get(String key) {
        File file = new File(dir(), key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized from the file length before reading. The loop stops early at end of
        // stream, and only the n bytes actually read are decoded.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, String value) {
        dir().mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir(), key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            // not cached
        }
    }

    public synchronized void remove(String key) {
        new File(dir(), key).delete();
    }

    private static File dir() {
        return new File(CameraApp.getContext().getCacheDir(), "store_response");
    }
}
