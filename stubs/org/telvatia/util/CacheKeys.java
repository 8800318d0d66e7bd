// Stand-in for org.telvatia.util.CacheKeys of the maker's HTTP SDK: preference keys per URL.
package org.telvatia.util;

public final class CacheKeys {

    public static String key(String url, String suffix) {
        return url + "_" + suffix;
    }
}
