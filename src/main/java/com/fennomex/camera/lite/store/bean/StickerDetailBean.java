/*
 * Sticker item of the store built from JSON: the shared StoreBaseBean fields come first, then the
 * caller's type replaces the parsed one and the res string and icon list are read.
 */
package com.fennomex.camera.lite.store.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerDetailBean extends StoreBaseBean {
    public ArrayList<String> icons;

    public StickerDetailBean() {
    }

    public StickerDetailBean(JSONObject json, int pType) {
        if (json != null) {
            super.parseJson(json);

            // pType wins over the JSON type, so the caller decides how getTypeName labels this
            // item.
            type = pType;
            res = json.optString("res");

            // icons stays null when the key is absent or not an array; an empty array gives an
            // empty list.
            JSONArray iconsArray = json.optJSONArray("icon");
            if (iconsArray != null) {
                icons = new ArrayList<>();
                for (int i = 0; i < iconsArray.length(); ++i) {
                    icons.add(iconsArray.optString(i));
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "StickerDetailBean{" +
                "type=" + type +
                ", id=" + id +
                ", lock=" + lock +
                ", title='" + title + '\'' +
                ", des='" + des + '\'' +
                ", icons=" + icons +
                ", group='" + group + '\'' +
                ", banner='" + banner + '\'' +
                ", preview='" + preview + '\'' +
                ", res='" + res + '\'' +
                ", link='" + link + '\'' +
                ", extTextForXalStatistics='" + ext + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
