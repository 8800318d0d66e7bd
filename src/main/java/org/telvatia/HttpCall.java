/*
 * Wraps one request in an OkHttp call and turns the response into a Result through the supplied
 * converter. The call runs either synchronously through execute or queued through CallbackAdapter.
 * Both paths build the outgoing request the same way and fill this call's RequestStats object as
 * the exchange goes on. Each outcome is then handed to every registered StatListener. Every
 * instance derives its client from one lazily created static OkHttpClient, so those timeouts and
 * redirect settings apply unless the request's configClient changes them.
 */
package org.telvatia;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.interlaken.common.prefs.PrefsManager;
import org.interlaken.common.net.NetworkUtils;
import org.telvatia.request.Request;
import org.telvatia.converter.ResponseConverter;
import org.telvatia.util.CacheKeys;
import org.telvatia.util.HeaderEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class HttpCall<T> {
    /**
     * Created by the first constructor call and kept afterwards; each call derives its own client
     * from it with newBuilder, which keeps OkHttp's connection pool and dispatcher shared.
     */
    public static OkHttpClient sharedClient;
    /**
     * Every access locks on the list itself, so adding and reporting may happen on different
     * threads.
     */
    private static final List<StatListener> listeners = new ArrayList<>();
    public final Context context;
    private OkHttpClient client;
    public RetryHandler retryHandler;
    public RequestStats stats;
    private ResponseConverter<T> converter;
    public Request request;
    public boolean autoRetry;

    /**
     * Same as the four-argument form with automatic retry off.
     */
    public HttpCall(Context context, Request request, ResponseConverter<T> converter) {
        this(context, request, converter, false);
    }

    public HttpCall(Context context, Request request, ResponseConverter<T> converter, boolean reTry) {
        this.context = context;
        this.autoRetry = reTry;
        this.converter = converter;
        this.request = request;
        this.stats = new RequestStats();
        // Order matters: the converter is prepared first, then the request is linked to this call
        // and to the stats object it will fill.
        converter.prepare(request);
        request.bindHttpCall(this);
        request.setStats(this.stats);
        RequestStats stats = this.stats;
        String tag = request.getTag();
        // The stats tag keeps its default unless the request supplies a non-empty tag.
        if (!TextUtils.isEmpty(tag)) {
            stats.tag = tag;
        }

        // Base settings: 10 s connect, 20 s write, 30 s read, with redirects followed, including
        // ones that switch between HTTP and HTTPS.
        if (sharedClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS);
            builder.followSslRedirects(true);
            builder.followRedirects(true);
            sharedClient = builder.build();
        }
        // Per-request changes go onto a copy, so they never alter the shared client.
        this.client = request.configClient(sharedClient.newBuilder()).build();
    }

    public static void addListener(StatListener statListener) {
        synchronized (listeners) {
            // Uses equals, so adding the same listener twice does not produce duplicate reports.
            if (!listeners.contains(statListener)) {
                listeners.add(statListener);
            }

        }
    }

    /**
     * Elapsed time runs from markStart. totalTime is set only once a response has arrived, because
     * responseRealtime starts at -1. It covers the time from arrival to this report. The key joins
     * code and HTTP status: a success with status 200 gives "0_200", and an exception before any
     * response gives "-1_0". Listeners run synchronously on the caller's thread while the list is
     * locked.
     */
    private static void reportStats(RequestStats stats, Result<?> result) {
        stats.elapsed = SystemClock.elapsedRealtime() - stats.startRealtime;
        if (stats.responseRealtime >= 0L) {
            stats.totalTime = SystemClock.elapsedRealtime() - stats.responseRealtime;
        }
        stats.key = result.code + "_" + result.httpCode;
        synchronized (listeners) {
            for (StatListener s : listeners) {
                s.onStat(stats);
            }
        }
    }

    private okhttp3.Request buildRequest(Request request) {
        HttpUrl httpUrl = request.url();
        // Records the final URL, after the request has built it.
        stats.url = httpUrl.toString();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        // FORCE_NETWORK renders as a non-empty directive, so the header branch is taken and
        // responses are never served from a cache.
        String cacheControl = CacheControl.FORCE_NETWORK.toString();
        okhttp3.Request.Builder httpRequestBuilder = cacheControl.isEmpty()
                ? builder.removeHeader("Cache-Control")
                : builder.header("Cache-Control", cacheControl);
        // Removing before adding leaves exactly one User-Agent header.
        httpRequestBuilder = httpRequestBuilder.removeHeader("User-Agent");
        // Builds a browser-style agent string from the Android release (falling back to "1.0" when
        // it is empty), the default locale, the device model (left out when empty) and the build
        // id.
        StringBuilder info = new StringBuilder("Mozilla/5.0 (Linux; Android ");
        String value = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(value))
            info.append(value);
        else
            info.append("1.0");
        info.append("; ").append(Locale.getDefault().toString()).append("; ");
        value = Build.MODEL;
        if (!TextUtils.isEmpty(value)) {
            info.append(value);
        }
        info.append(" Build/").append(Build.ID)
                .append(") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
        String userAgent = info.toString();
        // Encoded because OkHttp rejects header values with characters outside its allowed range,
        // and the model and locale come from the device.
        httpRequestBuilder = httpRequestBuilder.addHeader("User-Agent", HeaderEncoder.encode(userAgent));
        // Both request hooks run after the default headers on the same builder, beforeBuild first,
        // so either can override them.
        request.beforeBuild(httpRequestBuilder);
        request.afterBuild(httpRequestBuilder);
        return httpRequestBuilder.build();
    }

    /**
     * Blocks the calling thread for the whole exchange. Any exception from building, sending,
     * storing prefs or converting becomes a Result with code -1, carrying the HTTP status if a
     * response arrived and 0 otherwise.
     */
    public final Result<T> execute() {
        Response response = null;
        stats.markStart();
        Result<T> result;
        try {
            okhttp3.Request httpRequest = this.buildRequest(this.request);
            response = this.client.newCall(httpRequest).execute();
            stats.recordResponse(response);
            Context context = this.context;
            // The last wait and receive times are kept per URL in the "pref_session_stat" prefs
            // under keys derived by CacheKeys, and each call overwrites the values from the one
            // before.
            String key = this.request.url().toString();
            long cTimeCost = this.stats.waitTime;
            long rTimeCost = this.stats.receiveTime;
            PrefsManager.getPrefs(context, "pref_session_stat")
                    .edit()
                    .putLong(CacheKeys.key(key, "pref_l_c_t"), cTimeCost)
                    .putLong(CacheKeys.key(key, "pref_l_r_t"), rTimeCost)
                    .apply();
            ResponseBody responseBody = response.body();
            if (null != responseBody) {
                long contentLength = responseBody.contentLength();
                this.stats.contentLength = contentLength;
            }
            // The response is closed right after conversion, so the converter must read everything
            // it needs inside convert.
            result = this.converter.convert(response);
            response.close();
            // A success is reported here and any other code after the try, so each outcome is
            // reported once.
            if (result.code == 0) {
                reportStats(stats, result);
            }
        } catch (Exception e) {
            result = new Result<>(-1, response != null ? response.code() : 0, e);
            if (response != null) {
                response.close();
            }
        }

        if (result.code != 0) {
            reportStats(stats, result);
        }
        return result;
    }

    /**
     * The asynchronous path. Being an inner class, it shares this call's stats, converter and
     * buildRequest.
     */
    public final class CallbackAdapter implements Callback {
        private Request request;
        private boolean autoRetry;
        private Context context;
        private HttpCallback<T> callback;
        private RetryHandler retryHandler;
        private int retryCount;

        private OkHttpClient client;

        public CallbackAdapter(Context context, Request request, RetryHandler retryHandler, OkHttpClient client,
                               HttpCallback<T> httpCallback, boolean reTry) {
            this.callback = httpCallback;
            // Its own client is configured by the request again, starting from whichever client is
            // passed in.
            this.client = request.configClient(client.newBuilder()).build();
            this.autoRetry = reTry;
            this.context = context;
            this.request = request;
            this.retryHandler = retryHandler;
        }

        /**
         * Rebuilds the request on every attempt and enqueues it with this adapter as the callback.
         * A body length is recorded only once, because setStartTimeIfUnset ignores later values. A
         * failure before enqueueing reaches the callback wrapped in an IOException and is reported
         * as -1/-1.
         */
        public final void retry() {
            try {
                okhttp3.Request request = buildRequest(this.request);
                RequestBody body = request.body();
                if (null != body) {
                    long contentLength = body.contentLength();
                    if (contentLength > 0) {
                        stats.setStartTimeIfUnset(contentLength);
                    }
                }
                client.newCall(request).enqueue(this);
            } catch (Exception e) {
                if (null != callback) {
                    callback.onError(new IOException(e));
                }
                reportStats(stats, new Result<>(-1, -1, e));
            }
        }

        @Override
        public final void onFailure(Call call, IOException e) {
            // Retries once, only when enabled and with a network available. Otherwise the error
            // goes to the callback and is reported as -1/-1.
            if (autoRetry && retryCount < 1 && NetworkUtils.isNetworkAvailable(context)) {
                // The counter caps automatic retries at one per adapter.
                retryCount++;
                if (null != retryHandler) {
                    retryHandler.onRetry();
                }
                retry();
            } else {
                if (null != callback) {
                    callback.onError(e);
                }
                reportStats(stats, new Result<>(-1, -1, e));
            }
        }

        /**
         * Runs on OkHttp's dispatcher thread, so the callback and the listeners are invoked there.
         * If conversion throws, the response is closed and the exception propagates to OkHttp.
         * Otherwise every result is reported, whatever its code.
         */
        @Override
        public final void onResponse(Call call, Response response) throws IOException {
            ResponseBody responseBody = response.body();
            if (null != responseBody) {
                long contentLength = responseBody.contentLength();
                stats.contentLength = contentLength;
            }
            stats.recordResponse(response);
            Result<T> result;
            try {
                result = converter.convert(response);
            } catch (Exception e) {
                response.close();
                throw e;
            }
            if (null != callback) {
                callback.onResult(result);
            }
            reportStats(stats, result);
        }
    }
}
