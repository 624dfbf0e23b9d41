/*
 * Mutable holder for the current weather at a place, filled by setters. Only the condition and the
 * Celsius temperature have getters, and ActForecastList shows those two.
 */
package com.zallalia.weather.model;

import java.util.Date;

/**
 * The current weather at a place.
 */
public class WeatherInfo {

    private String mCondition;
    /**
     * Celsius and Fahrenheit are separate fields that are set independently; nothing here converts
     * between them.
     */
    private double mCelciusTemp;
    private Date mDate;
    private double mFarenheitTemp;
    private String mIconUrl;
    private double mPressure;
    /**
     * Set through setmPrecipMM, whose name differs from ForecastInfo's setPrecipMM, so code that
     * fills both types calls different names.
     */
    private double mPrecipMM;
    private double mVisibility;
    private String mWindDirection;
    /**
     * Wind speed and direction are stored as given, with no unit attached.
     */
    private double mWindSpeed;

    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String condition) {
        this.mCondition = condition;
    }

    public double getCelciusTemp() {
        return mCelciusTemp;
    }

    public void setCelciusTemp(double celciusTemp) {
        this.mCelciusTemp = celciusTemp;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public void setFarenheitTemp(double farenheitTemp) {
        this.mFarenheitTemp = farenheitTemp;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setPressure(double pressure) {
        this.mPressure = pressure;
    }

    public void setmPrecipMM(double precipMM) {
        this.mPrecipMM = precipMM;
    }

    public void setVisibility(double visibility) {
        this.mVisibility = visibility;
    }

    public void setWindDirection(String windDirection) {
        this.mWindDirection = windDirection;
    }

    public void setWindSpeed(double windSpeed) {
        this.mWindSpeed = windSpeed;
    }
}
