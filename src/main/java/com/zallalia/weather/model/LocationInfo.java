/*
 * Mutable holder for a forecast's place. Coordinates are kept as the strings they were set to, and
 * only the area name and region have getters, which ActForecastList joins as "area, region".
 */
package com.zallalia.weather.model;

/**
 * The place that a forecast is for.
 */
public class LocationInfo {

    private String mAreaName;
    private String mCountry;
    private String mLatitude;
    private String mLongitude;
    private String mRegion;

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String areaName) {
        this.mAreaName = areaName;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }
}
