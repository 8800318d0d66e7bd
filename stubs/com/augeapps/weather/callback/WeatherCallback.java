package com.augeapps.weather.callback;

// Stand-in for the locker SDK's WeatherCallback: the listener of WeatherLoader.init (the host passes none).
public interface WeatherCallback {
}
