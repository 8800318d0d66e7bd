// Stand-in for com.augeapps.weather.a.a_2 of the weather SDK: the callback of a weather request.
package com.augeapps.weather.a;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public interface a_2 {
    void c();

    void d();

    void a(ServerException e);

    void a(WeatherResultBean bean);
}
