/*
 * Stylish item of the store parsed from JSON: it takes the shared StoreBaseBean fields, then sets
 * type from the caller and reads the res and origin strings.
 */
package com.fennomex.camera.lite.store.bean;

import org.json.JSONObject;

public final class StylishDetailBean extends StoreBaseBean {
    public String origin;

    public StylishDetailBean() {
    }

    public StylishDetailBean(JSONObject json, int pType) {
        if (json != null) {
            // Runs before the type assignment below, so the caller's pType replaces the JSON type;
            // a null json leaves all fields at their defaults.
            super.parseJson(json);

            type = pType;
            res = json.optString("res");

            origin = json.optString("origin");
        }
    }

    @Override
    public final String toString() {
        return "StylishDetailBean{" +
                "type=" + type +
                ", id=" + id +
                ", origin='" + origin + '\'' +
                ", lock=" + lock +
                ", title='" + title + '\'' +
                ", des='" + des + '\'' +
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
