/*
 * Plain mutable holder for one forecast row, filled through setters. ActForecastList reads the
 * date, the max and min Celsius temperatures and the chance of rain for day rows, and the time,
 * max temperature and wind speed for hour rows.
 */
package com.zallalia.weather.model;

import java.util.Date;

/**
 * One entry of a forecast: a day, or an hour of a day's forecast.
 */
public class ForecastInfo {

    private String mCondition;
    private String mIconUrl;
    /**
     * Celsius and Fahrenheit values are stored side by side; setting one does not convert or
     * update the other.
     */
    private double mMaxCTemp;
    private double mMaxFTemp;
    private double mMinCTemp;
    private double mMinFTemp;
    private Date mDate;
    /**
     * Boxed Double, so it stays null until setmTime is called, whereas the primitive fields
     * default to 0.
     */
    private Double mTime;
    private double mWindSpeed;
    private String mWindDirection;
    private double mPrecipMM;
    /**
     * Stored as given; ActForecastList prints it with %.0f followed by a percent sign, so 40.0
     * shows as 40%.
     */
    private double mChanceOfRain;

    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String condition) {
        this.mCondition = condition;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public double getMaxCTemp() {
        return mMaxCTemp;
    }

    public void setMaxCTemp(double maxCTemp) {
        this.mMaxCTemp = maxCTemp;
    }

    public void setMaxFTemp(double maxFTemp) {
        this.mMaxFTemp = maxFTemp;
    }

    public double getMinCTemp() {
        return mMinCTemp;
    }

    public void setMinCTemp(double minCTemp) {
        this.mMinCTemp = minCTemp;
    }

    public void setMinFTemp(double minFTemp) {
        this.mMinFTemp = minFTemp;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public Double getmTime() {
        return mTime;
    }

    public void setmTime(Double time) {
        this.mTime = time;
    }

    public double getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.mWindSpeed = windSpeed;
    }

    public void setWindDirection(String windDirection) {
        this.mWindDirection = windDirection;
    }

    public void setPrecipMM(double precipMM) {
        this.mPrecipMM = precipMM;
    }

    public double getChanceOfRain() {
        return mChanceOfRain;
    }

    public void setChanceOfRain(double chanceOfRain) {
        this.mChanceOfRain = chanceOfRain;
    }
}
