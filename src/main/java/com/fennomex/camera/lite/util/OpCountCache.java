/*
 * Holds a one-entry static cache, so alternating between two prefixes reads the property file on
 * every call.
 */
package com.fennomex.camera.lite.util;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.config.PropFile;
import org.interlaken.common.utils.TelephonyUtils;

/**
 * Looks up the op-coun.prop value for the first three characters of the SIM operator,
 * caching the last lookup.
 */
public final class OpCountCache {
    private static String cachedPrefix = "";
    private static String cachedValue = "";

    public static final String getOpCount(Context context) {
        String value="";
        String sim = TelephonyUtils.getSimOperator(context);
        // An operator string that is missing or shorter than three characters returns "" and
        // leaves the cache untouched; "310260" uses prefix "310".
        if(!TextUtils.isEmpty(sim) && sim.length() >= 3){
            String prefix = sim.substring(0,3);
            if(TextUtils.isEmpty(cachedPrefix) || !cachedPrefix.equals(prefix)) {
                cachedPrefix = prefix;
                PropFile propFile = new PropFile(context, "op-coun.prop");
                // A prefix absent from the file yields "", which is cached like any other value.
                value = propFile.getString(prefix, "");
                cachedValue = value;
            } else {
                value = cachedValue;
            }
        }
        return value;
    }

}
