/*
 * Holds one preview resource entry read from a JSON object, with its type, id, lock flags and
 * resource, group, icon and color strings; the JSON constructor also reads the app-wide credit
 * lock setting to derive unlocked.
 */
package com.fennomex.camera.lite.store.bean;

import com.fennomex.camera.lite.CameraApp;
import com.fennomex.camera.lite.globalprop.CameraCreditLockProp;

import org.json.JSONObject;

public final class CameraPreviewResBean {

    public CameraPreviewResBean() {
    }

    public CameraPreviewResBean(JSONObject json) {
        if (null != json) {
            type = json.optInt("type");
            id = json.optInt("id");
            // The credit lock setting overrides the server's lock flag
            CameraCreditLockProp creditLockProp = CameraCreditLockProp.getInstance(CameraApp
                    .getContext());
            // Credit lock 1 gives true and -1 gives false; any other value makes unlocked true
            // exactly when the JSON lock is 1. Example: credit lock 0 with JSON lock 1 gives true.
            unlocked = (creditLockProp.getCreditLock() == 1) || (creditLockProp.getCreditLock()
                    != -1 && json.optInt("lock") == 1);
            // Unlike StoreBaseBean, lock keeps the raw JSON value, untouched by the credit lock.
            lock = json.optInt("lock");
            res = json.optString("res");
            group = json.optString("group");
            icon = json.optString("icon");
            color = json.optString("color");
        }
    }

    public int type;

    public int id;

    public boolean unlocked;
    public int lock;
    public String res;
    public String group;
    public String icon;
    public String color;

    @Override
    public final String toString() {
        return "[CameraPreviewResBean: type=" + type + ";id=" + id + ";lock=" + lock + ";res="
                + res + ";group=" + group + ";icon=" + icon + ";color=" + color
                + "]";
    }

}
