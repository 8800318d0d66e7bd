/*
 * Fetches one page of the store home feed from the active URL, with a fixed page size of 10, and
 * passes a PageResult or numeric error to the listener. It has no cache and keeps every item
 * whatever its type; error codes follow the same scheme as FeedLoader, with 2 for no network,
 * 44005 for a failed build, 5 for a bad status or empty body, 3 for malformed JSON and 6 for other
 * server codes.
 */
package com.fennomex.camera.lite.store.net;

import android.content.Context;
import android.text.TextUtils;

import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.http.HttpClient;
import com.fennomex.camera.lite.http.ResponseDecoder;
import com.fennomex.camera.lite.store.CommonParams;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.net.NetworkUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeFeedLoader {

    public interface PageCallback {
        void onSuccess(PageResult result);

        void onError(int code);
    }

    public HomeFeedLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call sends one request; with a null listener the response is still parsed and then
     * discarded.
     */
    public final synchronized void loadPage(int currentPage) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onError(2);
            }
        } else {
            String json = null;
            try {
                JSONObject jsonAll = new JSONObject();
                jsonAll.put("currentPage", currentPage);
                // Unlike FeedLoader, no versionCodes or time field is sent.
                jsonAll.put("pageSize", 10);
                jsonAll.put("screen_size", CommonParams.getScreenSize());

                JSONObject baseInfo = new JSONObject();
                CommonParams.addBaseInfo(baseInfo);
                jsonAll.put("base_info", baseInfo);

                json = jsonAll.toString();
            } catch (Exception e) {
                // Ignore
            }

            // An empty string means building the JSON threw.
            if (TextUtils.isEmpty(json)) {
                if (listener != null) {
                    listener.onError(44005);
                }
            } else {
                StoreConfig config = StoreConfig.getInstance();
                final String url = config.domain + config.urlProp.activeUrl();

                HttpClient.getInstance().post(url, json.getBytes(), new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(HttpClient.HttpResponse httpResponse) {
                        try {
                            if (httpResponse.statusCode == 200) {
                                String res = ResponseDecoder.decode(httpResponse.body);
                                if (TextUtils.isEmpty(res)) {
                                    if (listener != null) {
                                        listener.onError(5);
                                    }
                                } else {
                                    JSONObject result = new JSONObject(res);

                                    int code = result.getInt("code");
                                    // getString makes a missing message fail as error 3 even when
                                    // code is 1.
                                    String message = result.getString("message");

                                    if (code == 1) {
                                        JSONObject data = result.getJSONObject("data");

                                        final PageResult pageResult = new PageResult();
                                        pageResult.code = code;
                                        pageResult.totalCount = data.optInt("totalCount");
                                        pageResult.totalPageCount = data.optInt("totalPageCount");
                                        pageResult.currentPageNo = data.optInt("currentPageNo");

                                        // dataList stays null when the response has no array, and
                                        // is empty for an empty array.
                                        List<StoreBaseBean> dataList = null;

                                        JSONArray dataArray = data.optJSONArray("dataList");
                                        if (dataArray != null) {
                                            final int length = dataArray.length();
                                            dataList = new ArrayList<>(length);
                                            for (int i = 0; i < length; i++) {
                                                JSONObject entry = dataArray.getJSONObject(i);
                                                // Every entry is kept; items of unknown type reach
                                                // the listener with getTypeName giving an empty
                                                // string.
                                                StoreBaseBean bean = new StoreBaseBean(entry);
                                                dataList.add(bean);
                                            }
                                        }

                                        pageResult.dataList = dataList;

                                        if (listener != null) {
                                            listener.onSuccess(pageResult);
                                        }
                                    } else {
                                        if (listener != null) {
                                            // -1000 and 44005 pass through unchanged; any other
                                            // failure code is reported as 6.
                                            if (code == -1000 || code == 44005) {
                                                listener.onError(code);
                                            } else {
                                                listener.onError(6);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(5);
                                }
                            }
                        } catch (JSONException e) {
                            // Also covers getJSONObject on a list entry that is not an object,
                            // which aborts the whole page.
                            if (listener != null) {
                                listener.onError(3);
                            }
                        } finally {
                            // Runs after every outcome, so the client drops the request for this
                            // url.
                            HttpClient.getInstance().removeRequest(url);
                        }
                    }
                }, 1);
            }
        }
    }

    /**
     * Set before calling loadPage; a null listener makes every outcome silent.
     */
    public PageCallback listener;

    private Context context;

    /**
     * code is -1 only before filling; a delivered result always carries 1.
     */
    public final class PageResult {
        public int code = -1;
        public int totalCount;
        public int totalPageCount;
        public int currentPageNo;
        public List<StoreBaseBean> dataList;
    }
}
