package com.zallalia.weather.model;

import android.util.Log;

import com.zallalia.agri1.JSONParser;

import org.json.JSONException;

import java.io.IOException;

/**
 * A weather service: builds its request URLs and parses its responses into a Forecast.
 */
public abstract class WeatherProvider {

    public abstract Forecast requestWeatherForecast(double latitude, double longitude, int days);

    public abstract Forecast requestWeatherForecastDate(double latitude, double longitude, String date);

    protected abstract Forecast parseResponse(String response) throws JSONException;

    protected abstract Forecast parseResponseDate(String response) throws JSONException;

    /**
     * The days forecast at the URL, or null when the fetch or the parse fails.
     */
    protected Forecast makeRequest(String url) {
        try {
            return parseResponse(JSONParser.getBody(url));
        } catch (IOException | JSONException e) {
            Log.e("WeatherProvider", "" + e);
            return null;
        }
    }

    /**
     * The hours forecast of one date at the URL, or null when the fetch or the parse fails.
     */
    protected Forecast makeRequestDate(String url) {
        try {
            return parseResponseDate(JSONParser.getBody(url));
        } catch (IOException | JSONException e) {
            Log.e("WeatherProvider", "" + e);
            return null;
        }
    }
}
