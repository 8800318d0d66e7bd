/*
 * Holds the latest weather result, null until one arrives, for the watermark text and icon.
 */
package com.fennomex.camera.lite.edit.main;

public final class WeatherHolder {
    static final class WeatherInfo {
        public int weatherCode = 0x21;
        public String temperature;
        public String city;
    }

    public WeatherInfo info;

}
