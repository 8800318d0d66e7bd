package com.fennomex.camera.lite.store.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Writes a download into its file, reporting progress. The pack must match its sign (the MD5 the
 * store gave for it); a pack that does not is deleted and reported as failed.
 * Error codes: the HTTP status when it is not 200, -1 for a failed transfer, -2 for a wrong sign.
 */
public class DownloadTask implements Callback {
    public static OkHttpClient client;
    private final String url;
    private final File target;
    private final String sign;
    private final DownloadListener listener;

    public DownloadTask(String url, File target, String sign, DownloadListener listener) {
        this.url = url;
        this.target = target;
        this.sign = sign;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onFailed(-1);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.code() != 200) {
                listener.onFailed(response.code());
                return;
            }
            long total = response.body().contentLength();
            long downloaded = 0;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new DigestInputStream(response.body().byteStream(), md5);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    listener.onProgress(total, downloaded);
                }
            }
            if (sign != null && !sign.isEmpty() && !sign.equalsIgnoreCase(toHex(md5.digest()))) {
                target.delete();
                listener.onFailed(-2);
                return;
            }
            listener.onComplete();
        } catch (IOException | NoSuchAlgorithmException e) {
            listener.onFailed(-1);
        } finally {
            response.close();
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
