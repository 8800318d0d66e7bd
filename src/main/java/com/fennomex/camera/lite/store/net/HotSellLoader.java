/*
 * Loads a page of hot-selling products for a category, ten per page, from a URL held in
 * StoreHotSellProductProp, and reports a HotSellResult or a bare error to the listener. Page 1 is
 * served from ResponseCache while the last successful page-1 fetch is within a configurable
 * window; otherwise the request is posted and the response, successful when errorCode is 0, is
 * parsed by parseResult. Successful page-1 responses refresh both the cache entry and the stored
 * request time.
 */
package com.fennomex.camera.lite.store.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sword.util.HashUtil;
import com.fennomex.camera.lite.globalprop.StoreHotSellProductProp;
import com.fennomex.camera.lite.http.HttpClient;
import com.fennomex.camera.lite.http.ResponseDecoder;
import com.fennomex.camera.lite.store.CommonParams;
import com.fennomex.camera.lite.store.cache.ResponseCache;
import com.fennomex.camera.lite.store.bean.HotSellProductBean;
import com.fennomex.camera.lite.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.net.NetworkUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hot sell API loader - handles hot sell product API requests
 */
public final class HotSellLoader {

    public interface HotSellCallback {
        void onSuccess(HotSellResult result);

        /**
         * Carries no code, so the listener cannot tell no network, a missing URL, a bad status or
         * a malformed body apart.
         */
        void onError();
    }

    public final class HotSellResult {
        public int code;
        public String message;
        public String logId;
        public int totalResults;
        public List<HotSellProductBean> products;
    }

    /**
     * May be null; every callback site checks it first.
     */
    public HotSellCallback listener;

    private Context context;

    public HotSellLoader(Context context) {
        this.context = context;
    }

    /**
     * pageNumber drives caching: only page 1 is read from or written to the cache.
     */
    public synchronized void loadHotSell(String categoryId, int pageNumber, String cv) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError();
            }
        } else {
            String jsonPayload = null;
            try {
                JSONObject jsonAll = new JSONObject();
                jsonAll.put("categoryId", categoryId);
                jsonAll.put("pageNo", pageNumber);
                // Sent as a long 10, the same fixed size the cache key uses.
                jsonAll.put("pageSize", 10L);
                jsonAll.put("cv", cv);

                JSONObject baseInfo = new JSONObject();
                CommonParams.addBaseInfo(baseInfo);
                jsonAll.put("base_info", baseInfo);

                jsonPayload = jsonAll.toString();
            } catch (Exception e) {
                // Ignore
            }

            // Empty only when building the JSON threw.
            if (TextUtils.isEmpty(jsonPayload)) {
                if (listener != null) {
                    listener.onError();
                }
            } else {
                StoreHotSellProductProp prop = new StoreHotSellProductProp(context);
                String url = prop.getString("st.ho.sl.url");
                // Without a configured URL nothing is sent and the listener gets an error.
                if (url == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                } else {
                    // The key covers the URL, the category, the page and the fixed size 10. cv
                    // is not part of it.
                    String urlKey = HashUtil.hash((url + "/" + categoryId + "/" + pageNumber + "/" + 10).getBytes());

                    boolean useCache = false;
                    // The stored time is shared by every category, so a recent page-1 fetch of one
                    // category lets another category's page 1 come from the cache when an entry
                    // for its key exists.
                    long lastTime = AppPreferences.getInstance().getHotSellProductLastRequestTime();
                    long current = System.currentTimeMillis();
                    if (pageNumber == 1) {
                        // Window in seconds, default 3600; a negative value falls back to 3600 and
                        // 0 disables caching. The arithmetic is long, so large values do not wrap.
                        // Example: 1800 s since the last fetch gives 1800000 < 3600000 ms.
                        long cacheTime = prop.getLong("ct.effective.sec", 3600L);
                        if (cacheTime < 0) {
                            cacheTime = 3600L;
                        }
                        if (current - lastTime < cacheTime * 1000) {
                            useCache = true;
                        }
                    }

                    if (useCache) {
                        try {
                            String responseStr = ResponseCache.getInstance().get(urlKey);
                            if (!TextUtils.isEmpty(responseStr)) {
                                // A body that is not valid JSON throws and its entry is removed; a
                                // null parseResult or a missing listener simply falls through to
                                // the network request.
                                HotSellResult result = parseResult(new JSONObject(responseStr));
                                if (listener != null && result != null) {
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
                                        if (listener != null) {
                                            listener.onError();
                                        }
                                    } else {
                                        JSONObject resJson = new JSONObject(res);

                                        int code = resJson.getInt("errorCode");
                                        // errorMsg is read with getString, so a response missing
                                        // it ends in the JSONException branch.
                                        String message = resJson.getString("errorMsg");

                                        if (code == 0) {
                                            HotSellResult result = parseResult(resJson);

                                            if (pageNumber == 1) {
                                                AppPreferences appPreferences = AppPreferences.getInstance();
                                                long now = System.currentTimeMillis();
                                                // The time is written straight to the shared
                                                // preferences under AppPreferences' lock and
                                                // committed synchronously, before the body is
                                                // cached.
                                                synchronized (appPreferences.lock) {
                                                    SharedPreferences.Editor editor = appPreferences.sharedPreferences.edit();
                                                    editor.putLong("HotSellProductLastRequestTime", now);
                                                    editor.commit();
                                                }
                                                ResponseCache.getInstance().put(urlKey, res);
                                            }

                                            if (listener != null) {
                                                listener.onSuccess(result);
                                            }
                                        } else {
                                            if (listener != null) {
                                                // Both branches report the same bare error, so every
                                                // non-zero errorCode looks alike to the listener.
                                                if (code == -1000 || code == 44005) {
                                                    listener.onError();
                                                } else {
                                                    listener.onError();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError();
                                    }
                                }
                            } catch (JSONException e) {
                                if (listener != null) {
                                    listener.onError();
                                }
                            } finally {
                                // Runs on every outcome, keyed by the configured URL.
                                HttpClient.getInstance().removeRequest(url);
                            }
                        }
                    }, 1);
                }
            }
        }
    }

    /**
     * Returns null only when errorCode is missing or not an integer; otherwise totalResults is 0
     * and products null when result or its product array is absent. Non-object array entries
     * arrive as null from optJSONObject and are still passed to HotSellProductBean.
     */
    final HotSellResult parseResult(JSONObject json) {
        HotSellResult res = null;
        try {
            int code = json.getInt("errorCode");

            res = new HotSellResult();
            res.code = code;
            res.message = json.optString("errorMsg");
            res.logId = json.optString("logid");

            JSONObject resultObject = json.optJSONObject("result");
            if (resultObject != null) {
                res.totalResults = resultObject.optInt("totalResults");

                JSONArray hotSellArray = resultObject.optJSONArray("hotSellingProducts");
                if (hotSellArray != null) {
                    List<HotSellProductBean> list = new ArrayList<>();
                    for (int j = 0; j < hotSellArray.length(); j++) {
                        JSONObject product = hotSellArray.optJSONObject(j);
                        HotSellProductBean one = new HotSellProductBean(product);
                        list.add(one);
                    }
                    res.products = list;
                }

            }
        } catch (JSONException e) {
            res = null;
        }

        return res;
    }
}
