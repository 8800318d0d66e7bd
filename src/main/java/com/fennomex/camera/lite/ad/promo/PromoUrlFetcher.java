/*
 * Fetches a list of promo image URLs from the primary promo's request address and reports them
 * through a PromoUrlCallback. fetchPromoUrls builds form parameters, transforms and URL-encodes
 * them, posts them with HttpClient, then reads the "turl" of each entry in the response's "result"
 * array. Every failure path calls onFailed when a callback is set.
 */
package com.fennomex.camera.lite.ad.promo;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.interlaken.common.f.i_2;
import org.interlaken.common.f.x;
import org.interlaken.common.net.NetworkUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fennomex.camera.lite.http.HttpClient;
import com.fennomex.camera.lite.http.ResponseDecoder;
import com.fennomex.camera.lite.store.CommonParams;

public final class PromoUrlFetcher {

    /**
     * Package-private with no setter, so only code in this package can set it; the response
     * handler reads it again when the reply arrives.
     */
    PromoUrlCallback callback;
    private Context context;

    public PromoUrlFetcher(Context context) {
        this.context = context;
    }

    /**
     * Fails at once when no network is available. The callback may be null, and every path checks
     * it.
     */
    public final synchronized void fetchPromoUrls() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        String reqParam = null;
        try {
            JSONObject postObj = new JSONObject();
            postObj.put("CatID", 0);
            postObj.put("pagecount", AdUtils.pageCount);
            postObj.put("pidmax", 0);
            postObj.put("pidmin", 0);

            CommonParams.addBaseInfo(postObj);

            StringBuilder paramBuilder = new StringBuilder();
            // Each key becomes "&key=value" and substring(1) drops the leading "&", so CatID 0 and
            // pidmax 0 become "CatID=0&pidmax=0", in the order the keys come back.
            for (Iterator iterator = postObj.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                paramBuilder.append("&").append(key).append("=").append(postObj.get(key));
            }

            String sign = i_2.a();
            String rawParam = paramBuilder.substring(1, paramBuilder.length());
            String encryptParam = x.a(rawParam, sign);
            reqParam = URLEncoder.encode(x.a(encryptParam), "UTF-8");
        } catch (Exception ignored) {
        }

        // reqParam stays null when any step above threw, so a build failure ends in onFailed
        // instead of a request.
        if (TextUtils.isEmpty(reqParam)) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }

        // The address comes from PromoConfigManager, so it is only meaningful after the config has
        // parsed its primary entry.
        final String requestUrl = PromoConfigManager.getInstance().getPrimary().requestUrl;
        HttpClient.getInstance().post(requestUrl, reqParam.getBytes(), new HttpClient.HttpCallback() {
            @Override
            public final void onResponse(HttpClient.HttpResponse response) {
                try {
                    if (response.statusCode == 200) {
                        String content = ResponseDecoder.decode(response.body);
                        if (TextUtils.isEmpty(content)) {
                            if (callback != null) {
                                callback.onFailed();
                            }
                            return;
                        }

                        // Every entry must hold a "turl" string; one missing value throws
                        // JSONException and the whole list is dropped with onFailed.
                        JSONArray resultArray = new JSONObject(content).getJSONArray("result");
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject entry = (JSONObject) resultArray.get(i);
                            String url = entry.getString("turl");
                            urls.add(url);
                        }
                        if (callback != null) {
                            callback.onSuccess(urls);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                } catch (JSONException ignored) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                } finally {
                    // Runs on every path, including the early return for empty content, so the
                    // request entry for this address is removed.
                    HttpClient.getInstance().removeRequest(requestUrl);
                }
            }
        }, 0);
    }

    public interface PromoUrlCallback {
        void onFailed();

        void onSuccess(List<String> list);
    }
}
