// Stand-in for com.apollo.downloadlibrary.b_2 (obfuscated) of the maker's download SDK: the
// download manager. a(request) downloads the request's URL to its file on a background thread and
// returns the id; a(id, listener) hands the outcome to the listener (at once if it is already known).
package com.apollo.downloadlibrary;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private static b_2 instance;
    private long nextId = 1;
    private final Map<Long, a_2> listeners = new HashMap<>();
    private final Map<Long, Boolean> outcomes = new HashMap<>();
    private final Map<Long, DownloadInfo> infos = new HashMap<>();

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public long a(final c_2 request) {
        final DownloadInfo info = new DownloadInfo();
        synchronized (this) {
            info.mId = nextId++;
            infos.put(info.mId, info);
        }
        info.mFileName = new File(request.dir, request.fileName).getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(info.mFileName)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        done = true;
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    done = false;
                }
                finish(info.mId, done);
            }
        }).start();
        return info.mId;
    }

    public void a(long id, a_2 listener) {
        Boolean outcome;
        synchronized (this) {
            listeners.put(id, listener);
            outcome = outcomes.remove(id);
        }
        if (outcome != null) {
            deliver(listener, infos.get(id), outcome);
        }
    }

    private void finish(long id, boolean done) {
        a_2 listener;
        synchronized (this) {
            listener = listeners.get(id);
            if (listener == null) {
                outcomes.put(id, done);
                return;
            }
        }
        deliver(listener, infos.get(id), done);
    }

    private static void deliver(a_2 listener, DownloadInfo info, boolean done) {
        if (done) {
            listener.b(info);
        } else {
            listener.d(info);
        }
    }

    /** One download request: the URL, the title shown while it runs, and where the file goes. */
    public static final class c_2 {
        final Uri uri;
        String dir;
        String fileName;
        public String d;
        public int l;
        public int h;

        public c_2(Uri uri) {
            String scheme = uri.getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            this.uri = uri;
        }

        public c_2 a(String dir, String fileName) {
            File folder = new File(dir);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + dir);
            }
            this.dir = dir;
            this.fileName = fileName;
            return this;
        }
    }
}
