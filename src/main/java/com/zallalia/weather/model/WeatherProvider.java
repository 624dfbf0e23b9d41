package com.zallalia.weather.model;

import android.util.Log;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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
            return parseResponse(get(url));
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
            return parseResponseDate(get(url));
        } catch (IOException | JSONException e) {
            Log.e("WeatherProvider", "" + e);
            return null;
        }
    }

    private static String get(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
