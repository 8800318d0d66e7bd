// Stand-in for org.telvatia.request.Request of the maker's HTTP SDK: one request to a URL, with
// the hooks HttpCall calls while it builds the OkHttp client and request.
package org.telvatia.request;

import org.telvatia.HttpCall;
import org.telvatia.RequestStats;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class Request {
    private final HttpUrl url;
    private final String tag;
    public HttpCall<?> httpCall;
    public RequestStats stats;

    public Request(String url, String tag) {
        this.url = HttpUrl.get(url);
        this.tag = tag;
    }

    public HttpUrl url() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public void bindHttpCall(HttpCall<?> call) {
        httpCall = call;
    }

    public void setStats(RequestStats stats) {
        this.stats = stats;
    }

    /** Client settings of this request; a plain request keeps the shared client's. */
    public OkHttpClient.Builder configClient(OkHttpClient.Builder builder) {
        return builder;
    }

    /** Headers of this request; a plain request adds none. */
    public void beforeBuild(okhttp3.Request.Builder builder) {
    }

    public void afterBuild(okhttp3.Request.Builder builder) {
    }
}
