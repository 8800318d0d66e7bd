// Stand-in for com.augeapps.a.d_2 of the weather SDK (the weather request). No weather service
// can be had here: every request answers with a server error, so callers keep their own defaults.
package com.augeapps.a;

import android.content.Context;

import com.augeapps.weather.a.a_2;
import com.weathersdk.ServerException;

public final class d_2 {

    public static void a(Context context, a_2 callback) {
        callback.a(new ServerException("no weather service"));
    }
}
