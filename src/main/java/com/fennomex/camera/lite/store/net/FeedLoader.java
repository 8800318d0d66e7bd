/*
 * Requests one page of the store home feed over HTTP and reports it to a single listener as a
 * FeedResult or a numeric error. loadFeed first checks the network and builds the JSON request;
 * for page 1 it may answer from ResponseCache when the last successful page-1 request is recent,
 * using a separate timestamp and window in locker mode. Otherwise it posts the request, parses the
 * decoded body, keeps only known item types, and on page 1 stores the body and time for the next
 * cache check.
 */
package com.fennomex.camera.lite.store.net;

import android.content.Context;
import android.text.TextUtils;

import com.sword.util.HashUtil;
import com.fennomex.camera.lite.globalprop.LockerNativeCardOrderProp;
import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.http.HttpClient;
import com.fennomex.camera.lite.http.ResponseDecoder;
import com.fennomex.camera.lite.store.CommonParams;
import com.fennomex.camera.lite.store.VersionCodes;
import com.fennomex.camera.lite.store.cache.ResponseCache;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.net.NetworkUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.neptune.RemoteConfig;

/**
 * Loads the store home feed, serving the first page from a cache while it is fresh
 */
public final class FeedLoader {

    /**
     * onError receives 2 for no network, 44005 when the request cannot be built, 5 for a non-200
     * status or empty body, 3 for malformed JSON, the server's own -1000 or 44005, and 6 for any
     * other server failure code.
     */
    public interface FeedCallback {
        void onSuccess(FeedResult result);

        void onError(int errorCode);
    }

    public final class FeedResult {
        /**
         * Stays -1 until filled from a response; both paths copy the server code, which is 1 on
         * the network path.
         */
        public int code = -1;
        public int totalCount;
        public long time;
        public int totalPageCount;
        public int currentPageNo;
        public boolean hasData;
        public List<StoreBaseBean> items;
    }

    /**
     * May be null; every callback site checks it, so results are dropped rather than failing.
     */
    public FeedCallback listener;
    private Context context;

    public FeedLoader(Context context) {
        this.context = context;
    }

    /**
     * The lock covers request building and the cache check; only currentPage 1 is ever served from
     * or written to the cache.
     */
    public synchronized void loadFeed(int currentPage, int pageSize, long time, boolean locker) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) listener.onError(2);
        } else {
            String jsonPayload = null;
            try {
                JSONObject request = new JSONObject();
                request.put("versionCodes", VersionCodes.getVersionCodes());
                request.put("currentPage", currentPage);
                request.put("pageSize", pageSize);
                request.put("time", time);
                request.put("screen_size", CommonParams.getScreenSize());

                JSONObject baseInfo = new JSONObject();
                CommonParams.addBaseInfo(baseInfo);
                request.put("base_info", baseInfo);

                jsonPayload = request.toString();
            } catch (Exception e) {
                // Ignore
            }

            // An empty payload means building the JSON threw, so no request is sent.
            if (TextUtils.isEmpty(jsonPayload)) {
                if (listener != null) listener.onError(44005);
            } else {
                StoreConfig config = StoreConfig.getInstance();
                final String url = config.domain + config.urlProp.feedUrl();
                // The key covers only URL, page and size, so requests differing in time, and
                // locker and normal mode, share one cache entry while keeping separate timestamps.
                String urlKey = HashUtil.hash((url + "/" + currentPage + "/" + pageSize).getBytes());

                boolean useCache = false;
                if (locker) {
                    long lastTime = AppPreferences.getInstance().getLong("LockerHomeFeedLastRequestTime");
                    long current = System.currentTimeMillis();
                    if (currentPage == 1) {
                        // Locker mode uses a window in seconds, default 7200; a negative value
                        // falls back to 7200 and 0 disables the cache. Example: a last request 600
                        // s ago gives 600000 < 7200000 ms, so the cache is used.
                        int cacheTime = LockerNativeCardOrderProp.getInstance(context).getInt("card.store.net.cache", 7200);
                        if (cacheTime < 0) cacheTime = 7200;
                        // cacheTime * 1000 is int arithmetic, so windows stay correct only up to
                        // 2147483 seconds.
                        if (current - lastTime < cacheTime * 1000) useCache = true;
                    }
                } else {
                    long lastTime = AppPreferences.getInstance().getLong("HomeFeedLastRequestTime");
                    long current = System.currentTimeMillis();
                    if (currentPage == 1) {
                        // Normal mode reads its window from remote config, default 60 seconds, and
                        // unlike locker mode treats 0 like a negative value.
                        int cacheTime = (int) RemoteConfig.getLong("x8Y6lW", 60L);
                        if (cacheTime <= 0) cacheTime = 60;
                        if (current - lastTime < cacheTime * 1000) useCache = true;
                    }
                }

                // A missing code or data key, or a non-object list entry, throws; the entry is
                // then removed and control falls through to a network request.
                if (useCache) {
                    try {
                        String responseStr = ResponseCache.getInstance().get(urlKey);
                        if (!TextUtils.isEmpty(responseStr)) {
                            JSONObject resJson = new JSONObject(responseStr);
                            int code = resJson.getInt("code");
                            JSONObject dataJson = resJson.getJSONObject("data");

                            FeedResult result = new FeedResult();
                            result.code = code;
                            result.totalCount = dataJson.optInt("totalCount");
                            result.time = dataJson.optLong("time");
                            result.totalPageCount = dataJson.optInt("totalPageCount");
                            result.currentPageNo = dataJson.optInt("currentPageNo");

                            JSONArray jsonArray = dataJson.optJSONArray("dataList");
                            // Here hasData compares counts rather than list length; with
                            // currentPage 1 and pageSize 20, totalCount 35 gives true.
                            result.hasData = result.totalCount >= pageSize * currentPage;
                            result.items = parseProducts(jsonArray);

                            // A cached result is used only with a listener and at least one kept
                            // item; otherwise the network request below still runs.
                            if (listener != null && result.items != null && !result.items.isEmpty()) {
                                listener.onSuccess(result);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        ResponseCache.getInstance().remove(urlKey);
                    }
                }

                HttpClient.getInstance().post(url, jsonPayload.getBytes(), new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(HttpClient.HttpResponse httpResponse) {
                        try {
                            if (httpResponse.statusCode == 200) {
                                String res = ResponseDecoder.decode(httpResponse.body);
                                if (TextUtils.isEmpty(res)) {
                                    if (listener != null) listener.onError(5);
                                    return;
                                }

                                JSONObject resJson = new JSONObject(res);
                                int code = resJson.getInt("code");
                                // message is read with getString, so a response without it fails
                                // as error 3 even when code is 1.
                                String message = resJson.getString("message");

                                if (code == 1) {
                                    JSONObject dataJson = resJson.getJSONObject("data");
                                    FeedResult result = new FeedResult();
                                    result.code = code;
                                    result.totalCount = dataJson.optInt("totalCount");
                                    result.time = dataJson.optLong("time");
                                    result.totalPageCount = dataJson.optInt("totalPageCount");
                                    result.currentPageNo = dataJson.optInt("currentPageNo");

                                    JSONArray jsonArray = dataJson.optJSONArray("dataList");
                                    // On this path hasData only means the page returned a
                                    // non-empty list.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        result.hasData = true;
                                    }
                                    result.items = parseProducts(jsonArray);

                                    // Only page 1 refreshes the cache, storing the decoded body
                                    // and the timestamp for the current mode before onSuccess.
                                    if (currentPage == 1) {
                                        if (locker) {
                                            AppPreferences.getInstance().putLong("LockerHomeFeedLastRequestTime", System.currentTimeMillis());
                                            ResponseCache.getInstance().put(urlKey, res);
                                        } else {
                                            AppPreferences.getInstance().putLong("HomeFeedLastRequestTime", System.currentTimeMillis());
                                            ResponseCache.getInstance().put(urlKey, res);
                                        }
                                    }

                                    if (listener != null) listener.onSuccess(result);
                                } else {
                                    if (listener != null) {
                                        // Only -1000 and 44005 pass through; every other non-1
                                        // code becomes 6.
                                        if (code != -1000 && code != 44005) {
                                            listener.onError(6);
                                        } else {
                                            listener.onError(code);
                                        }
                                    }
                                }
                            } else {
                                if (listener != null) listener.onError(5);
                            }
                        } catch (JSONException e) {
                            if (listener != null) listener.onError(3);
                        } finally {
                            // Runs on every outcome, including exceptions other than
                            // JSONException, and uses url rather than urlKey.
                            HttpClient.getInstance().removeRequest(url);
                        }
                    }
                }, 1);
            }
        }
    }

    /**
     * Returns null for a null array. Items whose type is outside the six codes getTypeName names
     * are dropped: types 200000, 300000 and 500000 keep two items. A non-object entry throws to
     * the caller.
     */
    private static List<StoreBaseBean> parseProducts(JSONArray array) throws JSONException {
        List<StoreBaseBean> items = null;
        if (array != null) {
            int length = array.length();
            items = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                JSONObject json = array.getJSONObject(i);
                StoreBaseBean bean = new StoreBaseBean(json);
                // Keep only the item types the store can show
                if (bean.type == 100000
                        || bean.type == 200000
                        || bean.type == 400000
                        || bean.type == 600000
                        || bean.type == 500000
                        || bean.type == 700000) {
                    items.add(bean);
                }
            }
        }
        return items;
    }
}
