// Stand-in for org.interlaken.common.net.NetworkUtils of the maker's SDK: the same check as
// NetworkUtil under the name org.telvatia's HttpCall uses.
package org.interlaken.common.net;

import android.content.Context;

public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
