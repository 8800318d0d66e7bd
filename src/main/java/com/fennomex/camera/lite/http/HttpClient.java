package com.fennomex.camera.lite.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts request bodies to the app's servers and hands every outcome to the callback: a failed
 * connection arrives as status 0 with no body. Running requests are kept by URL until removed.
 */
public final class HttpClient {

    public interface HttpCallback {
        void onResponse(HttpResponse httpResponse);
    }

    public static final class HttpResponse {
        public int statusCode;
        public byte[] body;
    }

    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .build();
    private final Map<String, Call> requests = new ConcurrentHashMap<>();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * The last argument is the caller's request kind (1 store, 0 promotion); every kind is posted
     * the same way.
     */
    public void post(String url, byte[] body, final HttpCallback callback, int kind) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        Call call = client.newCall(request);
        requests.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(new HttpResponse());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResponse httpResponse = new HttpResponse();
                try {
                    httpResponse.statusCode = response.code();
                    httpResponse.body = response.body().bytes();
                } catch (IOException e) {
                    httpResponse = new HttpResponse();
                } finally {
                    response.close();
                }
                callback.onResponse(httpResponse);
            }
        });
    }

    /**
     * Forgets the request for this URL, cancelling it if it still runs.
     */
    public void removeRequest(String url) {
        Call call = requests.remove(url);
        if (call != null && !call.isExecuted()) {
            call.cancel();
        }
    }
}
