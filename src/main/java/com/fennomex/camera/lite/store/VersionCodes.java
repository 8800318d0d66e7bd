package com.fennomex.camera.lite.store;

import org.json.JSONArray;

/**
 * The store resource versions this app can use, sent as "versionCodes".
 */
public final class VersionCodes {

    public static JSONArray getVersionCodes() {
        return new JSONArray().put(1);
    }
}
