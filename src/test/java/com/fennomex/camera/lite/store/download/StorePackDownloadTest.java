/*
 * Downloads a sticker pack from a local store server and checks that DownloadTask keeps the file
 * only when it matches the expected sign. The kept file is then unpacked with StoreAssetHelper.
 * The pack URL and its sign come from StoreDataLoader, which reads them from the same server.
 * startServer repoints the app's store URL, and stopServer in the finally block restores it even
 * when an assertion fails.
 */
package com.fennomex.camera.lite.store.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.activites.StoreListActivityTest;
import com.fennomex.camera.lite.store.net.StoreLoadersTest;
import com.fennomex.camera.lite.store.StorePaths;
import com.fennomex.camera.lite.store.data.StoreDataLoader;
import com.fennomex.camera.lite.store.record.asset.StoreAssetHelper;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StorePackDownloadTest {

    /**
     * Enqueues one OkHttp call with a DownloadTask as its callback, then blocks up to ten seconds
     * for the outcome: 0 on completion, or the code passed to onFailed. If nothing arrives, poll
     * returns null and unboxing it to int throws a NullPointerException.
     */
    private static int download(String url, File file, String sign) throws InterruptedException {
        final BlockingQueue<Integer> result = new LinkedBlockingQueue<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgress(long total, long downloaded) {
            }

            @Override
            public void onFailed(int errorCode) {
                result.add(errorCode);
            }

            @Override
            public void onComplete() {
                result.add(0);
            }
        };
        // DownloadTask is the OkHttp callback here, so it receives the response and writes and
        // checks the file.
        DownloadTask.client.newCall(new Request.Builder().url(url).build()).enqueue(new DownloadTask(url, file, sign, listener));
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void aStickerPackDownloadsWhenItMatchesItsSignAndUnpacks() throws Exception {
        StoreServer server = StoreLoadersTest.startServer();
        try {
            final BlockingQueue<StoreDataLoader.StoreData> loaded = new LinkedBlockingQueue<>();
            StoreDataLoader loader = new StoreDataLoader(CameraApp.getAppContext());
            loader.callback = new StoreDataLoader.StoreDataCallback() {
                @Override
                public void onLoaded(StoreDataLoader.StoreData data) {
                    loaded.add(data);
                }

                @Override
                public void onFailed() {
                }
            };
            // Asks for type 100000, item 105; data is null if the callback does not arrive within
            // ten seconds.
            loader.load(100000, 105);
            StoreDataLoader.StoreData data = loaded.poll(10, TimeUnit.SECONDS);

            File dir = new File(StorePaths.getRootPath(CameraApp.getAppContext()), "sticker");
            dir.mkdirs();
            // A fresh client for the static field that download uses.
            DownloadTask.client = new OkHttpClient();
            String url = data.stickerItem.downloadUrl;
            // A sign that does not match the served bytes fails with error -2.
            assertEquals(-2, download(url, new File(dir, "bad.7z"), "0123456789abcdef0123456789abcdef"));
            // The sign from the store data lets the same URL download to completion.
            assertEquals(0, download(url, new File(dir, "105.7z"), data.sign));

            final boolean[] applied = {false};
            // Unpacks into dir/105/ and waits for onApplied before reading the extracted image.
            StoreAssetHelper.unpack(new File(dir, "105.7z").getPath(), dir + "/105/", data.stickerItem,
                    new StoreAssetHelper.ApplyCallback() {
                        @Override
                        public void onApplied() {
                            applied[0] = true;
                        }
                    });
            StoreListActivityTest.waitFor(() -> applied[0]);
            assertTrue(new File(dir, "105/105.png").length() > 0);
            // The mismatched download was removed, not left on disk.
            assertTrue(!new File(dir, "bad.7z").exists());
        } finally {
            StoreLoadersTest.stopServer(server);
        }
    }
}
