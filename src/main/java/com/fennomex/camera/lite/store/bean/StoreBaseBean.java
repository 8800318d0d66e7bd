/*
 * Common model of a store item read from JSON, shared by the sticker, filter and stylish detail
 * beans, which call parseJson and then adjust type and res. Parsing fills every field through
 * optInt and optString, so absent keys give 0 or an empty string, while the lock flag can be
 * forced by the app-wide credit lock setting. getTypeName turns the numeric type into a category
 * label.
 */
package com.fennomex.camera.lite.store.bean;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.CameraCreditLockProp;

import org.json.JSONObject;

public class StoreBaseBean {
    public int type;

    public int id;

    public int lock;

    public String title;
    public String des;

    public String group;
    public String banner;
    public String preview;
    public String res;
    public String link;
    public String ext;
    public String md5;

    public StoreBaseBean() {
    }

    public StoreBaseBean(JSONObject obj) {
        // parseJson is overridable, so when a subclass overrides it, that version runs from this
        // constructor.
        parseJson(obj);
    }

    protected void parseJson(JSONObject json) {
        if (json != null) {
            type = json.optInt("type");
            id = json.optInt("id");
            // The credit lock setting overrides the server's lock flag
            CameraCreditLockProp creditLockProp = CameraCreditLockProp.getInstance(CameraApp
                    .getContext());
            // Credit lock 1 forces lock to 1 and -1 forces 0; any other value keeps the JSON lock,
            // which is 0 when absent.
            if (creditLockProp.getCreditLock() == 1) {
                lock = 1;
            } else if (creditLockProp.getCreditLock() == -1) {
                lock = 0;
            } else {
                lock = json.optInt("lock");
            }
            title = json.optString("title");
            des = json.optString("des");

            preview = json.optString("preview");
            banner = json.optString("banner");

            group = json.optString("group");
            link = json.optString("link");
            ext = json.optString("ext");
            md5 = json.optString("md5");
        }
    }

    @Override
    public String toString() {
        return "[BaseStoreBean: type=" + type + ";id=" + id + ";lock=" + lock + ";title=" + title
                + ";des=" + des + ";preview=" + preview
                + ";banner=" + banner + ";group=" + group
                + ";link=" + link
                + ";md5=" + md5 + "]";
    }

    /**
     * Appends value to currentVal, separated by a comma.
     *
     * @param value          the value to add
     * @param currentVal     the existing string
     * @param singleCitation if true, value is returned alone
     */
    public static String joinValues(String value, String currentVal, boolean singleCitation) {
        // Example: joinValues("b", "a", false) gives "a,b"; with true it gives "b" and currentVal
        // is ignored.
        if (singleCitation) {
            return value;
        } else {
            return currentVal + "," + value;
        }
    }

    public final String getTypeName() {
        String typeName;
        // Six codes are named; any other type, including 0 from a missing key, yields an empty
        // string.
        if (this.type == 100000) {
            typeName = "sticker";
        } else if (this.type == 200000) {
            typeName = "filter";
        } else if (this.type == 400000) {
            typeName = "collage";
        } else if (this.type == 600000) {
            typeName = "pip";
        } else if (this.type == 700000) {
            typeName = "makeup";
        } else if (this.type == 500000) {
            typeName = "poster";
        } else {
            typeName = "";
        }
        return typeName;
    }
}
