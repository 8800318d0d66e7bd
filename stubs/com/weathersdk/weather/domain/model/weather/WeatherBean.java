// Stand-in for the weather SDK's current-weather model: temperature in Fahrenheit and condition code.
package com.weathersdk.weather.domain.model.weather;

public class WeatherBean {
    private int temp;
    private int code;

    public int getTemp() {
        return temp;
    }

    public int getCode() {
        return code;
    }
}
