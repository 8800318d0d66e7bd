/*
 * Runs the store's FeedLoader and DetailLoader against a local StoreServer and checks what they
 * parse from its answers. startServer and stopServer are public static, so other tests reuse them,
 * and the server also serves those tests' age upload setting. setUp starts a fresh server for each
 * test. tearDown stops it, reloads the shipped store URL and clears the age setting.
 */
package com.fennomex.camera.lite.store.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.GlobalProps;
import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.upload.ImageUploaderTest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreLoadersTest {
    /**
     * Replaced when a test restarts the server, so tearDown stops whichever one is current.
     */
    private StoreServer server;

    /**
     * Starts the store server stand-in on a free port and points the app's store URL and age
     * upload settings at it (builds may run side by side, so no fixed port).
     */
    public static StoreServer startServer() throws Exception {
        StoreServer server = StoreServer.start(0);
        StoreConfig.getInstance().domain = "http://127.0.0.1:" + server.port();
        ImageUploaderTest.pointAgeServerAt(StoreConfig.getInstance().domain);
        return server;
    }

    /** Stops the server and gives the settings back their shipped values. */
    public static void stopServer(StoreServer server) {
        server.stop();
        // Reloads the store URL from the app's properties, undoing the domain override.
        StoreConfig.getInstance().loadUrlProp();
        // Null clears the age setting that pointAgeServerAt installed.
        GlobalProps.ageShareProp = null;
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /**
     * Sets one listener that queues either the result or the int error code, loads the page with
     * size 10, and waits up to ten seconds. The caller casts the returned Object to whichever type
     * it expects; a timeout returns null.
     */
    private static Object feed(FeedLoader loader, int page) throws InterruptedException {
        final BlockingQueue<Object> out = new LinkedBlockingQueue<>();
        loader.listener = new FeedLoader.FeedCallback() {
            @Override
            public void onSuccess(FeedLoader.FeedResult result) {
                out.add(result);
            }

            @Override
            public void onError(int errorCode) {
                out.add(errorCode);
            }
        };
        loader.loadFeed(page, 10, 0, false);
        return out.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void feedPagesKeepKnownTypesAndPageOneComesFromTheCache() throws Exception {
        FeedLoader loader = new FeedLoader(CameraApp.getAppContext());
        FeedLoader.FeedResult first = (FeedLoader.FeedResult) feed(loader, 1);
        // page 1 holds ten entries, one of them of a type the store can't show
        assertEquals(9, first.items.size());
        for (StoreBaseBean bean : first.items) {
            // Type 300000 is the one the loader drops.
            assertTrue(bean.type != 300000);
        }
        FeedLoader.FeedResult second = (FeedLoader.FeedResult) feed(loader, 2);
        assertEquals(9, second.items.size());
        assertEquals(2, second.currentPageNo);
        // Page 2 starts at id 104.
        assertEquals(104, second.items.get(0).id);

        // With the server gone, page 1 can only come from the loader's cache.
        server.stop();
        FeedLoader.FeedResult cached = (FeedLoader.FeedResult) feed(loader, 1);
        assertEquals(first.items.get(0).id, cached.items.get(0).id);
        assertEquals(9, cached.items.size());
        // only page 1 is cached: page 2 now fails with error 5
        assertEquals(5, feed(loader, 2));
        // Starts a new server on a new port and repoints the domain, so tearDown has a running
        // server to stop.
        server = startServer();
    }

    @Test
    public void detailLoadsAStickerAFilterAndACollage() throws Exception {
        final BlockingQueue<DetailLoader.DetailResult> out = new LinkedBlockingQueue<>();
        DetailLoader loader = new DetailLoader(CameraApp.getAppContext());
        loader.listener = new DetailLoader.DetailCallback() {
            @Override
            public void onSuccess(DetailLoader.DetailResult detailResult) {
                out.add(detailResult);
            }

            @Override
            public void onFailure() {
            }
        };
        // Type 100000, item 103 yields a sticker item.
        loader.loadDetail(100000, 103);
        DetailLoader.DetailResult sticker = out.poll(10, TimeUnit.SECONDS);
        assertEquals("Sticker 3", sticker.stickerItem.title);
        assertEquals(2, sticker.stickerItem.icons.size());
        assertTrue(sticker.stickerItem.res.endsWith("/res/100000/103.7z"));
        // The md5 has 32 characters, the hex length of an MD5 digest.
        assertEquals(32, sticker.md5.length());

        // Type 200000 is a filter, and its type is echoed back in the item.
        loader.loadDetail(200000, 202);
        DetailLoader.DetailResult filter = out.poll(10, TimeUnit.SECONDS);
        assertEquals(200000, filter.filterItem.type);
        assertTrue(filter.filterItem.origin.endsWith("/img/filter2_o.png"));

        // Type 400000 is a collage.
        loader.loadDetail(400000, 401);
        DetailLoader.DetailResult collage = out.poll(10, TimeUnit.SECONDS);
        assertEquals("Collage 1", collage.collageItem.title);
        assertEquals(400000, collage.collageItem.type);
    }
}
