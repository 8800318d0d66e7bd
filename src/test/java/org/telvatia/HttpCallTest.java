/*
 * Runs HttpCall against the JDK's built-in HTTP server on a loopback port, which is started fresh
 * before each test and stopped after it. A successful execute must return the converter's result
 * with code 0 and report one RequestStats with the tag, URL, lodId header and body length. An
 * unreachable server must give code -1 and still report. A failed callback with auto retry must
 * call its retry hook once before onError. Stats reach the lists through the static
 * HttpCall.addListener.
 */
package org.telvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvatia.converter.ResponseConverter;
import org.telvatia.request.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpCallTest {
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, read back later through getAddress; a backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = "hi".getBytes("UTF-8");
            // The lodId header is expected to be copied into the reported stats.
            exchange.getResponseHeaders().add("lodId", "L1");
            // Sending the exact body length of 2 bytes gives a fixed-length response rather than a
            // chunked one, which stats.contentLength reads as 2.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once.
        server.stop(0);
    }

    @Test
    public void requestReturnsItsResultAndReportsStats() {
        final List<RequestStats> reported = new ArrayList<>();
        // The listener is registered on the class, not the call.
        HttpCall.addListener(reported::add);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello";
        HttpCall<String> call = new HttpCall<>(RuntimeEnvironment.getApplication(), new Request(url, "test"),
                new ResponseConverter<String>() {
                    @Override
                    public void prepare(Request request) {
                    }

                    @Override
                    public Result<String> convert(Response response) throws IOException {
                        // body().string() reads the whole body as text.
                        return new Result<>(response.body().string());
                    }
                });

        Result<String> result = call.execute();

        assertEquals(0, result.code);
        assertEquals("hi", result.data);
        assertEquals(1, reported.size());
        RequestStats stats = reported.get(0);
        assertEquals("test", stats.tag);
        assertEquals(url, stats.url);
        assertEquals("L1", stats.lodId);
        assertEquals(2, stats.contentLength);
        // receiveTime only needs to be non-negative, since a local reply can take under a
        // millisecond.
        assertTrue(stats.receiveTime >= 0);
    }

    @Test
    public void unreachableServerGivesAnErrorResultThatIsReported() {
        final List<RequestStats> reported = new ArrayList<>();
        HttpCall.addListener(reported::add);
        int port = server.getAddress().getPort();
        // Stopping the server after reading its port leaves that port with nothing listening, so
        // the connection fails.
        server.stop(0);
        HttpCall<String> call = new HttpCall<>(RuntimeEnvironment.getApplication(),
                new Request("http://127.0.0.1:" + port + "/hello", ""), new ResponseConverter<String>() {
                    @Override
                    public void prepare(Request request) {
                    }

                    @Override
                    public Result<String> convert(Response response) {
                        return new Result<>("unexpected");
                    }
                });

        Result<String> result = call.execute();

        // The converter is never reached; code -1 marks the transport failure.
        assertEquals(-1, result.code);
        assertEquals(1, reported.size());
        assertEquals("-1_0", reported.get(0).key);
        assertEquals("zeus", reported.get(0).tag);
    }

    @Test
    public void aFailedCallWithAutoRetryIsSentOnceMoreBeforeItsError() throws InterruptedException {
        int port = server.getAddress().getPort();
        server.stop(0);
        Request request = new Request("http://127.0.0.1:" + port + "/hello", "");
        HttpCall<String> call = new HttpCall<>(RuntimeEnvironment.getApplication(), request, new ResponseConverter<String>() {
            @Override
            public void prepare(Request request) {
            }

            @Override
            public Result<String> convert(Response response) {
                return new Result<>("unexpected");
            }
        });
        final AtomicInteger retries = new AtomicInteger();
        final CountDownLatch failed = new CountDownLatch(1);
        // call.new builds the inner adapter bound to this call. The method reference counts each
        // retry, and the final true turns on auto retry.
        call.new CallbackAdapter(RuntimeEnvironment.getApplication(), request, retries::incrementAndGet, HttpCall.sharedClient,
                new HttpCallback<String>() {
                    @Override
                    public void onError(IOException e) {
                        failed.countDown();
                    }

                    @Override
                    public void onResult(Result<String> result) {
                    }
                }, true).retry();

        // The latch waits up to 10 seconds in case the callback runs on another thread; await
        // returns false on timeout, which fails the check.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // Exactly one retry before onError: the hook ran once.
        assertEquals(1, retries.get());
    }
}
