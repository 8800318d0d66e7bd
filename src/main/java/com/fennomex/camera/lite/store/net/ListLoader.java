/*
 * Loads one page of store items of a given type and reports it, or a numeric failure code, through
 * ListCallback. loadList sends the page number, a fixed page size of 10, the type and a
 * caller-supplied time to the list URL from StoreConfig. The HttpClient callback decodes the body.
 * On server code 1 it copies the paging fields, parses dataList with parseList and sets hasMore
 * before calling onSuccess. No response cache is involved.
 */
package com.fennomex.camera.lite.store.net;

import android.content.Context;
import android.text.TextUtils;

import com.fennomex.camera.lite.globalprop.StoreConfig;
import com.fennomex.camera.lite.http.HttpClient;
import com.fennomex.camera.lite.http.ResponseDecoder;
import com.fennomex.camera.lite.store.CommonParams;
import com.fennomex.camera.lite.store.VersionCodes;
import com.fennomex.camera.lite.store.bean.FilterDetailBean;
import com.fennomex.camera.lite.store.bean.StickerDetailBean;
import com.fennomex.camera.lite.store.bean.StoreBaseBean;
import com.fennomex.camera.lite.store.bean.StylishDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.net.NetworkUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListLoader {
    private Context context;
    /**
     * Checked for null before each callback; with no listener, every outcome is dropped.
     */
    public ListCallback listener;

    /**
     * Codes passed to onFailure: 2 when no network is available and 44005 when the request body
     * cannot be built. 5 covers a non-200 status or an empty decoded body, and 3 a JSONException.
     * The server's own code is passed on when it is -1000 or 44005, and 6 is used for any other
     * server code except 1.
     */
    public interface ListCallback {
        void onFailure(int code);

        void onSuccess(ListResult listResult);
    }

    /**
     * Paging fields come from optInt and optLong, so a missing key reads as 0; itemList is null
     * when dataList is absent.
     */
    public final class ListResult {
        public List<StoreBaseBean> itemList;
        public long time;
        public int totalCount;
        public int totalPageCount;
        public int currentPageNo;
        public boolean hasMore;
        public int code = -1;

    }

    public ListLoader(Context context) {
        this.context = context;
    }

    /**
     * page is sent as currentPage and time is sent as given. The server's time comes back in
     * ListResult.time.
     */
    public final synchronized void loadList(int page, int type, long time) {
        JSONObject object;
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            if (this.listener != null) {
                this.listener.onFailure(2);
            }
            return;
        }
        String jsonReq = null;
        try {
            object = new JSONObject();
            object.put("versionCodes", VersionCodes.getVersionCodes());
            object.put("currentPage", page);
            object.put("pageSize", 10);
            object.put("type", type);
            object.put("time", time);
            object.put("screen_size", CommonParams.getScreenSize());
            JSONObject baseInfo = new JSONObject();
            CommonParams.addBaseInfo(baseInfo);
            object.put("base_info", baseInfo);
            jsonReq = object.toString();
        } catch (Exception e) {
        }
        // Any exception while building the body leaves jsonReq null, reported as code 44005 before
        // anything is posted.
        if (TextUtils.isEmpty(jsonReq)) {
            if (this.listener != null) {
                this.listener.onFailure(44005);
            }
            return;
        }
        StoreConfig config = StoreConfig.getInstance();
        final String url = config.domain + config.urlProp.listUrl();
        HttpClient.getInstance().post(url, jsonReq.getBytes(), new HttpClient.HttpCallback() {
            @Override
            public final void onResponse(HttpClient.HttpResponse httpResponse) {
                try {
                    if (httpResponse.statusCode == 200) {
                        String respStr = ResponseDecoder.decode(httpResponse.body);
                        if (TextUtils.isEmpty(respStr)) {
                            if (ListLoader.this.listener != null) {
                                ListLoader.this.listener.onFailure(5);
                            }
                            return;
                        }
                        JSONObject response = new JSONObject(respStr);
                        int code = response.getInt("code");
                        String message = response.getString("message");
                        if (code == 1) {
                            JSONObject data = response.getJSONObject("data");
                            ListResult listResult = new ListResult();
                            listResult.code = code;
                            listResult.totalCount = data.optInt("totalCount");
                            listResult.time = data.optLong("time");
                            listResult.totalPageCount = data.optInt("totalPageCount");
                            listResult.currentPageNo = data.optInt("currentPageNo");
                            JSONArray dataList = data.optJSONArray("dataList");
                            listResult.itemList = ListLoader.parseList(dataList, type);
                            // hasMore becomes true whenever this page carried at least one item
                            // and is not compared with totalPageCount. A last page (currentPageNo
                            // 3 of 3) holding 4 items still reports hasMore; only an empty or
                            // missing dataList leaves it false.
                            if (!(dataList == null || dataList.length() <= 0 || listResult.hasMore)) {
                                listResult.hasMore = true;
                            }
                            if (ListLoader.this.listener != null) {
                                ListLoader.this.listener.onSuccess(listResult);
                            }
                        } else if (ListLoader.this.listener != null) {
                            switch (code) {
                                case -1000:
                                case 44005:
                                    ListLoader.this.listener.onFailure(code);
                                    return;
                                default:
                                    ListLoader.this.listener.onFailure(6);
                                    return;
                            }
                        }
                    } else if (ListLoader.this.listener != null) {
                        ListLoader.this.listener.onFailure(5);
                    }
                } catch (JSONException e) {
                    if (ListLoader.this.listener != null) {
                        ListLoader.this.listener.onFailure(3);
                    }
                } finally {
                    // Runs on every exit from onResponse, including the early returns,
                    // unregistering this URL from HttpClient.
                    HttpClient.getInstance().removeRequest(url);
                }
            }
        }, 1);
    }

    /**
     * Uses the same type-to-bean mapping as HomeLoader.parseList: a null array gives null and an
     * unknown type gives an empty list. A non-object element throws JSONException, which the
     * loadList callback reports as failure code 3.
     */
    static List<StoreBaseBean> parseList(JSONArray array, int type) throws JSONException {
        if (array == null) {
            return null;
        }
        int length = array.length();
        List<StoreBaseBean> materials = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            JSONObject json = array.getJSONObject(i);
            StoreBaseBean item = null;
            switch (type) {
                case 100000:
                    item = new StickerDetailBean(json, type);
                    break;
                case 200000:
                    item = new FilterDetailBean(json);
                    break;
                case 400000:
                    item = new StylishDetailBean(json, type);
                    break;
                case 500000:
                    item = new StylishDetailBean(json, type);
                    break;
                case 600000:
                    item = new StylishDetailBean(json, type);
                    break;
                case 700000:
                    item = new StickerDetailBean(json, type);
                    break;
            }
            if (item != null) {
                materials.add(item);
            }
        }
        return materials;
    }
}
