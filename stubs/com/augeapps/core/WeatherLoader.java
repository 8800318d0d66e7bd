package com.augeapps.core;

import android.content.Context;

import com.augeapps.weather.callback.WeatherCallback;

// Stand-in for the locker SDK's WeatherLoader: init(...) would prefetch the weather for the lock
// screen. No weather service can be had here, so there is nothing to fetch.
public final class WeatherLoader {

    public static void init(Context context, WeatherCallback callback) {
    }
}
