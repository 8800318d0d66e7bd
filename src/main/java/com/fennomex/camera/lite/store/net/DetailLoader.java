/*
 * Fetches the detail record of one store item, chosen by a numeric type and an id, and reports it
 * through a single DetailCallback. loadDetail checks connectivity, builds a JSON request body and
 * picks the endpoint from StoreConfig by type. It then tries ResponseCache under a key derived
 * from the URL, type and id. On a cache hit with a listener set, the cached JSON is parsed and
 * delivered without a network call. Otherwise the body is posted through HttpClient, and a
 * successful response is parsed by parseDetail and written back to the cache under the same key.
 */
package com.fennomex.camera.lite.store.net;

import android.content.Context;
import android.text.TextUtils;

import com.sword.util.HashUtil;
import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.http.HttpClient;
import com.fennomex.camera.lite.http.ResponseDecoder;
import com.fennomex.camera.lite.store.CommonParams;
import com.fennomex.camera.lite.store.cache.ResponseCache;
import com.fennomex.camera.lite.store.bean.FilterDetailBean;
import com.fennomex.camera.lite.store.bean.StickerDetailBean;
import com.fennomex.camera.lite.store.bean.StylishDetailBean;

import org.interlaken.common.net.NetworkUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class DetailLoader {
    private Context context;
    /**
     * Set by the caller before loadDetail; every outcome checks it for null, so with no listener,
     * results and failures are dropped.
     */
    public DetailCallback listener;

    public interface DetailCallback {
        void onSuccess(DetailResult detailResult);

        void onFailure();
    }

    /**
     * Holds one parsed detail; parseDetail fills only the item field that matches type and leaves
     * the other five null. code keeps its -1 default until parseDetail copies the server code into
     * it.
     */
    public final class DetailResult {
        public FilterDetailBean filterItem;
        public StickerDetailBean stickerItem;
        public StylishDetailBean collageItem;
        public StylishDetailBean posterItem;
        public StylishDetailBean pipItem;
        public StickerDetailBean makeupItem;
        public String md5;
        public int type;
        public int code = -1;

    }

    public DetailLoader(Context context) {
        this.context = context;
    }

    /**
     * Callbacks may fire before this returns (no network, request build failure, cache hit) or
     * later from the HttpClient callback. The method is synchronized on this loader, so concurrent
     * calls on one instance do not interleave their request building and cache lookup.
     */
    public final synchronized void loadDetail(int type, int id) {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            if (this.listener != null) {
                this.listener.onFailure();
            }
            return;
        }
        JSONObject object;
        String jsonReq = null;
        try {
            object = new JSONObject();
            object.put("versionStart", 1);
            object.put("versionEnd", 1);
            object.put("id", id);
            object.put("screen_size", CommonParams.getScreenSize());
            JSONObject baseInfo = new JSONObject();
            CommonParams.addBaseInfo(baseInfo);
            object.put("base_info", baseInfo);
            jsonReq = object.toString();
        } catch (Exception e) {
        }
        // Any exception while building the body leaves jsonReq null, which is reported here as a
        // plain failure before any URL or cache work.
        if (TextUtils.isEmpty(jsonReq)) {
            if (this.listener != null) {
                this.listener.onFailure();
            }
            return;
        }
        StoreConfig config = StoreConfig.getInstance();
        String urlStr = "";
        // A type outside these six cases leaves urlStr empty, and the cache key and post below
        // still use that empty URL.
        switch (type) {
            case 100000:
                urlStr = config.domain + config.urlProp.stickerDetailUrl();
                break;
            case 200000:
                urlStr = config.domain + config.urlProp.filterDetailUrl();
                break;
            case 400000:
                urlStr = config.domain + config.urlProp.collageDetailUrl();
                break;
            case 500000:
                urlStr = config.domain + config.profileV2.posterUrl();
                break;
            case 600000:
                urlStr = config.domain + config.profileV2.pipUrl();
                break;
            case 700000:
                urlStr = config.domain + config.profileV2.makeupUrl();
                break;
        }
        // Including type and id keeps keys distinct per item: type 200000 with id 7 hashes the
        // filter detail URL followed by "/200000/7", while id 8 hashes "/200000/8".
        final String cacheKey = HashUtil.hash((urlStr + "/" + type + "/" + id).getBytes());
        String respJsonStr = null;
        // A cached response is delivered directly; a broken cache entry is dropped
        try {
            respJsonStr = ResponseCache.getInstance().get(cacheKey);
            if (!TextUtils.isEmpty(respJsonStr)) {
                object = new JSONObject(respJsonStr);
                int code = object.getInt("code");
                DetailResult cachedResult = parseDetail(type, code, object.getJSONObject("data"));
                // A cache hit returns early only when a listener is present; with no listener the
                // method continues and posts the request as usual.
                if (this.listener != null) {
                    this.listener.onSuccess(cachedResult);
                    return;
                }
            }
        } catch (Exception e) {
            ResponseCache.getInstance().remove(cacheKey);
        }
        // Copied into a final local so the anonymous callback can capture it for removeRequest.
        final String url = urlStr;
        HttpClient.getInstance().post(url, jsonReq.getBytes(), new HttpClient.HttpCallback() {
            @Override
            public final void onResponse(HttpClient.HttpResponse httpResponse) {
                try {
                    if (httpResponse.statusCode == 200) {
                        String respStr = ResponseDecoder.decode(httpResponse.body);
                        if (TextUtils.isEmpty(respStr)) {
                            if (DetailLoader.this.listener != null) {
                                DetailLoader.this.listener.onFailure();
                            }
                            return;
                        }
                        JSONObject response = new JSONObject(respStr);
                        int code = response.getInt("code");
                        String message = response.getString("message");
                        // Only code 1 counts as success. The response is cached after parseDetail
                        // returns, so a data object that makes parsing throw JSONException is
                        // never stored.
                        if (code == 1) {
                            JSONObject data = response.getJSONObject("data");
                            DetailResult result = DetailLoader.this.parseDetail(type, code, data);
                            ResponseCache.getInstance().put(cacheKey, respStr);
                            if (DetailLoader.this.listener != null) {
                                DetailLoader.this.listener.onSuccess(result);
                            }
                        } else if (DetailLoader.this.listener != null) {
                            // Both branches report the same bare failure, and the server code is
                            // not passed on.
                            switch (code) {
                                case -1000:
                                case 44005:
                                    DetailLoader.this.listener.onFailure();
                                    return;
                                default:
                                    DetailLoader.this.listener.onFailure();
                                    return;
                            }
                        }
                        return;
                    } else if (DetailLoader.this.listener != null) {
                        DetailLoader.this.listener.onFailure();
                    }
                } catch (JSONException e) {
                    if (DetailLoader.this.listener != null) {
                        DetailLoader.this.listener.onFailure();
                    }
                } finally {
                    // Runs on every exit from onResponse, including the early returns above, so
                    // the request is unregistered from HttpClient for this URL.
                    HttpClient.getInstance().removeRequest(url);
                }
            }
        }, 1);
    }

    /**
     * Builds a DetailResult from the response's data object, copying type, code and the md5
     * string, which is empty when the key is absent because optString returns "". An unknown type
     * still yields a result with all item fields null.
     */
    final DetailResult parseDetail(int type, int code, JSONObject json) {
        DetailResult detailResult = new DetailResult();
        detailResult.type = type;
        detailResult.code = code;
        detailResult.md5 = json.optString("md5");
        switch (type) {
            case 100000:
                detailResult.stickerItem = new StickerDetailBean(json, type);
                break;
            case 200000:
                detailResult.filterItem = new FilterDetailBean(json);
                break;
            case 400000:
                detailResult.collageItem = new StylishDetailBean(json, type);
                break;
            case 500000:
                detailResult.posterItem = new StylishDetailBean(json, type);
                break;
            case 600000:
                detailResult.pipItem = new StylishDetailBean(json, type);
                break;
            case 700000:
                detailResult.makeupItem = new StickerDetailBean(json, type);
                break;
        }
        return detailResult;
    }
}
