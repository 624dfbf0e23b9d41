/*
 * Carries one weather result in three parts that the provider's parser fills in: current
 * conditions, a list of per-day or per-hour entries, and the place. Each part starts as an empty
 * object, so the getters return non-null values until a setter replaces them.
 */
package com.zallalia.weather.model;

import java.util.ArrayList;

public class Forecast {

    // The current weather
    private WeatherInfo mCurrentWeather = new WeatherInfo();
    private ArrayList<ForecastInfo> mForecastWeather = new ArrayList<>();
    private LocationInfo mLocationInfo = new LocationInfo();


    public void setCurrentWeather(WeatherInfo currentWeather) {
        this.mCurrentWeather = currentWeather;
    }
    public WeatherInfo getCurrentWeather() {
        return mCurrentWeather;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show through
     * getForecastWeather.
     */
    public void setForecastWeather(ArrayList<ForecastInfo> forecastWeather) {
        this.mForecastWeather = forecastWeather;
    }
    public ArrayList<ForecastInfo> getForecastWeather() {
        return mForecastWeather;
    }

    public LocationInfo getLocationInfo() {
        return mLocationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.mLocationInfo = locationInfo;
    }
}
