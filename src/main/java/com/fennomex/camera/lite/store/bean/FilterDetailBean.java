/*
 * Filter item of the store, parsed from JSON: it reuses the common store fields of StoreBaseBean,
 * then fixes its type to the filter code and adds the res, origin and image strings.
 */
package com.fennomex.camera.lite.store.bean;

import org.json.JSONObject;

public final class FilterDetailBean extends StoreBaseBean {
    public String origin;

    public String image;

    public FilterDetailBean() {
    }

    public FilterDetailBean(JSONObject json) {
        // The implicit superclass call is the no-argument constructor, which does not parse, so
        // parsing happens once, through this override.
        parseJson(json);
    }

    @Override
    protected final void parseJson(JSONObject json) {
        if (json != null) {
            super.parseJson(json);

            // Replaces whatever type the JSON carried; 200000 is the code getTypeName maps to
            // filter.
            type = 200000;
            res = json.optString("res");

            origin = json.optString("origin");
            image = json.optString("image");
        }
    }

    @Override
    public final String toString() {
        return "FilterDetailBean{" +
                "type=" + type +
                ", id=" + id +
                ", origin='" + origin + '\'' +
                ", lock=" + lock +
                ", image='" + image + '\'' +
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
