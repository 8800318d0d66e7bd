// Stand-in for WeatherResultBean of the weather SDK: a weather answer (city and current weather).
package com.weathersdk.weather.domain.model.weather;

public class WeatherResultBean {
    private String city;
    private WeatherBean weather;

    public String getCity() {
        return city;
    }

    public WeatherBean getWeather() {
        return weather;
    }
}
