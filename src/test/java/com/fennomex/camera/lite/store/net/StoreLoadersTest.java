package com.fennomex.camera.lite.store.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;

import java.net.URI;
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
    private StoreServer server;

    /** Starts the store server stand-in on the port of the app's own store URL. */
    static StoreServer startServer() throws Exception {
        return StoreServer.start(URI.create(StoreConfig.getInstance().domain).getPort());
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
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
        loader.loadDetail(100000, 103);
        DetailLoader.DetailResult sticker = out.poll(10, TimeUnit.SECONDS);
        assertEquals("Sticker 3", sticker.stickerItem.title);
        assertEquals(2, sticker.stickerItem.icons.size());
        assertTrue(sticker.stickerItem.res.endsWith("/res/100000/103.7z"));
        assertEquals(32, sticker.md5.length());

        loader.loadDetail(200000, 202);
        DetailLoader.DetailResult filter = out.poll(10, TimeUnit.SECONDS);
        assertEquals(200000, filter.filterItem.type);
        assertTrue(filter.filterItem.origin.endsWith("/img/filter2_o.png"));

        loader.loadDetail(400000, 401);
        DetailLoader.DetailResult collage = out.poll(10, TimeUnit.SECONDS);
        assertEquals("Collage 1", collage.collageItem.title);
        assertEquals(400000, collage.collageItem.type);
    }
}
