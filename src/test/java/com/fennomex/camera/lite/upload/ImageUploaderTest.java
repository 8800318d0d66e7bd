/*
 * Checks ImageUploader against a local HTTP server that records the upload body and returns a JSON
 * answer the test can change. pointAgeServerAt writes a FlatBuffers table into
 * GlobalProps.ageShareProp, so the uploader's hosts point at that server; stopServer clears it
 * again. upload writes a small photo, starts the upload and waits on a latch for the callback. It
 * returns the outcome with the photo path replaced by "photo".
 */
package com.fennomex.camera.lite.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennomex.camera.lite.globalprop.AgeShareProp;
import com.fennomex.camera.lite.globalprop.GlobalProps;
import com.google.flatbuffers.FlatBufferBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {
    private HttpServer server;
    /**
     * Written on the server thread and read by the test thread, hence volatile.
     */
    private volatile String received = "";
    /**
     * The default answer has error_code 0; the failure test swaps in a non-zero code before
     * uploading.
     */
    private volatile String answer = "{\"error_code\":0,\"data\":\"age 30\"}";

    @Before
    public void startServer() throws IOException {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/age/upload", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream body = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            // Reads the whole request body so the test can search it for form field names.
            for (int n; (n = body.read(buffer)) != -1; ) {
                in.write(buffer, 0, n);
            }
            received = in.toString("UTF-8");
            byte[] bytes = answer.getBytes("UTF-8");
            // Sends the exact byte length, so the client gets a fixed-length response.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        pointAgeServerAt("http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Points the app's age setting (the table of age_share_model.p2) at a server: both upload
     * hosts at its /age/upload, the share link at its /age/share.
     */
    public static void pointAgeServerAt(String host) {
        // Strings are created before startTable because FlatBuffers forbids building them while a
        // table is open; the slot numbers 0 to 2 are the table's field indices.
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int share = builder.createString(host + "/age/share?r=");
        int upload = builder.createString(host + "/age/upload");
        builder.startTable(3);
        builder.addOffset(2, share, 0);
        builder.addOffset(1, upload, 0);
        builder.addOffset(0, upload, 0);
        builder.finish(builder.endTable());
        // sizedByteArray copies out only the finished bytes, which getRootAsAgeShareProp reads
        // from their start.
        GlobalProps.ageShareProp = AgeShareProp.getRootAsAgeShareProp(ByteBuffer.wrap(builder.sizedByteArray()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        GlobalProps.ageShareProp = null;
    }

    private String upload() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Released by whichever callback fires; the one-element array lets the anonymous class
        // hand back the outcome.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] outcome = new String[1];
        ImageUploader.upload(photo.getPath(), new UploadCallback() {
            @Override
            public void onUploadSuccess(String path) {
                outcome[0] = "success " + path;
                done.countDown();
            }

            @Override
            public void onUploadFailure(String path) {
                outcome[0] = "failure " + path;
                done.countDown();
            }
        });

        // Fails the test if no callback arrives within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Replacing the cache path keeps the expected strings independent of the directory.
        return outcome[0].replace(photo.getPath(), "photo");
    }

    @Test
    public void uploadReportsSuccessThroughTheCallback() throws Exception {
        assertEquals("success photo", upload());
        // getResponseData returns the "data" field from the server's answer.
        assertEquals("age 30", ImageUploader.getResponseData());
        // The request carried a form field named file_sign.
        assertTrue(received.contains("name=\"file_sign\""));
    }

    @Test
    public void serverErrorCodeReportsFailure() throws Exception {
        answer = "{\"error_code\":3,\"data\":\"\"}";
        // A non-zero error_code reaches onUploadFailure even though the HTTP status is 200.
        assertEquals("failure photo", upload());
    }
}
