package com.fennomex.camera.lite.store.bean;

import org.json.JSONObject;

/**
 * One hot-selling product as the server sent it; null when its slot was not an object.
 */
public final class HotSellProductBean {
    public final JSONObject json;

    public HotSellProductBean(JSONObject json) {
        this.json = json;
    }
}
