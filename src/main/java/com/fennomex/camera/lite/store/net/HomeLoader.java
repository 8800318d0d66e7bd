/*
 * Fetches the store's home listing in one request and splits it into six per-category lists of
 * StoreBaseBean. loadHome checks connectivity, builds a JSON body asking for four items of each
 * category and no banners, then posts it to the home URL from StoreConfig. The HttpClient callback
 * decodes the body and treats server code 1 as success. On success it runs parseList once per
 * category key, each with its own type number, before handing a HomeResult to the listener. No
 * response cache is read or written here.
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

public final class HomeLoader {
    private Context context;
    /**
     * Checked for null before each callback; a null listener means results and failures are
     * dropped.
     */
    public HomeCallback listener;

    public interface HomeCallback {
        void onSuccess(HomeResult homeResult);

        void onFailure();
    }

    /**
     * Each list is null when the server omits its key and holds the parsed items otherwise. code
     * keeps -1 unless a successful response sets it to 1.
     */
    public final class HomeResult {
        public List<StoreBaseBean> collageList;
        public List<StoreBaseBean> filterList;
        public List<StoreBaseBean> pipList;
        public List<StoreBaseBean> posterList;
        public List<StoreBaseBean> stickerList;
        public List<StoreBaseBean> makeupList;

        public int code = -1;

        @Override
        public final String toString() {
            return "filterList:" + this.filterList + ";stickerList:" + this.stickerList + ";collageList:" + this.collageList + ";pipList:" + this.pipList + ";makeupList:" + this.makeupList + ";posterList:" + this.posterList;
        }
    }

    public HomeLoader(Context context) {
        this.context = context;
    }

    /**
     * May report failure synchronously (no network or request build failure) or later through the
     * HttpClient callback. synchronized only serializes request setup on this instance.
     */
    public final synchronized void loadHome() {
        JSONObject object;
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            if (this.listener != null) {
                this.listener.onFailure();
            }
            return;
        }
        String jsonReq = null;
        try {
            object = new JSONObject();
            // The per-category counts set how many items the server is asked for in each section:
            // four each here, with bannerCount 0.
            object.put("versionCodes", VersionCodes.getVersionCodes());
            object.put("filterCount", 4);
            object.put("collageCount", 4);
            object.put("stickerCount", 4);
            object.put("bannerCount", 0);
            object.put("pipCount", 4);
            object.put("beautyCount", 4);
            object.put("posterCount", 4);
            object.put("screen_size", CommonParams.getScreenSize());
            JSONObject baseInfo = new JSONObject();
            CommonParams.addBaseInfo(baseInfo);
            object.put("base_info", baseInfo);
            jsonReq = object.toString();
        } catch (Exception e) {
        }
        // Any exception while building the body leaves jsonReq null, which is reported as a
        // failure before anything is posted.
        if (TextUtils.isEmpty(jsonReq)) {
            if (this.listener != null) {
                this.listener.onFailure();
            }
            return;
        }
        StoreConfig config = StoreConfig.getInstance();
        final String url = config.domain + config.urlProp.homeUrl();
        HttpClient.getInstance().post(url, jsonReq.getBytes(), new HttpClient.HttpCallback() {
            @Override
            public final void onResponse(HttpClient.HttpResponse httpResponse) {
                try {
                    if (httpResponse.statusCode == 200) {
                        String respStr = ResponseDecoder.decode(httpResponse.body);
                        if (TextUtils.isEmpty(respStr)) {
                            if (HomeLoader.this.listener != null) {
                                HomeLoader.this.listener.onFailure();
                            }
                            return;
                        }
                        JSONObject response = new JSONObject(respStr);
                        int code = response.getInt("code");
                        String message = response.getString("message");
                        // Only code 1 is treated as success; any other code ends in onFailure with
                        // no detail passed on.
                        if (code == 1) {
                            JSONObject data = response.getJSONObject("data");
                            HomeResult homeResult = new HomeResult();
                            homeResult.code = code;
                            // Each category is parsed with the type number parseList uses to
                            // choose its bean class; the "beauty" key feeds makeupList with type
                            // 700000. A JSONException from any one list aborts the whole result
                            // and goes to onFailure, so no partial HomeResult is delivered.
                            homeResult.filterList = HomeLoader.parseList(data.optJSONArray("filter"), 200000);
                            homeResult.stickerList = HomeLoader.parseList(data.optJSONArray("sticker"), 100000);
                            homeResult.collageList = HomeLoader.parseList(data.optJSONArray("collage"), 400000);
                            homeResult.pipList = HomeLoader.parseList(data.optJSONArray("pip"), 600000);
                            homeResult.makeupList = HomeLoader.parseList(data.optJSONArray("beauty"), 700000);
                            homeResult.posterList = HomeLoader.parseList(data.optJSONArray("poster"), 500000);
                            if (HomeLoader.this.listener != null) {
                                HomeLoader.this.listener.onSuccess(homeResult);
                            }
                        } else if (HomeLoader.this.listener != null) {
                            switch (code) {
                                case -1000:
                                case 44005:
                                    HomeLoader.this.listener.onFailure();
                                    return;
                                default:
                                    HomeLoader.this.listener.onFailure();
                                    return;
                            }
                        }
                    } else if (HomeLoader.this.listener != null) {
                        HomeLoader.this.listener.onFailure();
                    }
                } catch (JSONException e) {
                    if (HomeLoader.this.listener != null) {
                        HomeLoader.this.listener.onFailure();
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
     * Turns a JSON array into beans of the class matching type: 100000 and 700000 give
     * StickerDetailBean, 200000 gives FilterDetailBean, and 400000, 500000 and 600000 give
     * StylishDetailBean. A null array returns null rather than an empty list. An unknown type
     * returns an empty list because every item stays null and is skipped. An element that is not a
     * JSON object makes getJSONObject throw JSONException to the caller.
     */
    static List<StoreBaseBean> parseList(JSONArray array, int type) throws JSONException {
        List<StoreBaseBean> materials = null;
        if (array != null) {
            int length = array.length();
            // Capacity is the array length; the list ends up empty instead of full only when type
            // matches no case.
            materials = new ArrayList(length);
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
        }
        return materials;
    }
}
