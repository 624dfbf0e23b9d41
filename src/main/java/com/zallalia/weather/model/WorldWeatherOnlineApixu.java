/*
 * Builds query URLs for a remote weather service and turns its JSON replies into Forecast objects.
 * Each request method puts the key and coordinates into a forecast query and passes it to the
 * inherited makeRequest or makeRequestDate. parseResponse and parseResponseDate override the base
 * hooks. Both fill the same current-weather and location parts, but they build the entry list
 * differently: one entry per forecast day, or one per hour of a single date.
 */
package com.zallalia.weather.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldWeatherOnlineApixu extends WeatherProvider {


    /**
     * Static, so all instances share one key, and each constructor call replaces it for every
     * existing provider.
     */
    static String API_KEY = "";

    public WorldWeatherOnlineApixu(String apiKey) {
        WorldWeatherOnlineApixu.API_KEY = apiKey;
    }

    @Override
    public Forecast requestWeatherForecast(double latitude, double longitude, int days) {
        // The coordinates are joined as "lat,lon" in the q parameter using Double's default text
        // form; for example, 10.5 and -3.25 give q=10.5,-3.25.
        String api = "https://api.weatherapi.com/v1/forecast.json?key="+API_KEY+"&q="+latitude+","+longitude+"&days=3";
        return makeRequest(api);
    }

    @Override
    public Forecast requestWeatherForecastDate(double latitude, double longitude, String date) {
        // dt carries the yyyy-MM-dd day string that WeatherManager builds, asking for that one
        // day.
        String api = "https://api.weatherapi.com/v1/forecast.json?key="+API_KEY+"&q="+latitude+","+longitude+"&dt="+date;
        return makeRequestDate(api);
    }

    @Override
    protected Forecast parseResponse(String response) throws JSONException {


        Forecast forecast = new Forecast();
        // Each getJSONObject, getString or getDouble below throws JSONException when its key is
        // missing or cannot be converted, so a single absent field ends the whole parse and no
        // Forecast is returned.
        JSONObject baseObject = new JSONObject(response);

        JSONObject current = baseObject.getJSONObject("current");
        WeatherInfo currentWeather = new WeatherInfo();

        currentWeather.setCondition(current.getJSONObject("condition").getString("text"));
        currentWeather.setCelciusTemp(current.getDouble("temp_c"));
        // The current reading is stamped with the device clock at parse time, not with a time
        // taken from the reply.
        currentWeather.setDate(new Date());
        currentWeather.setFarenheitTemp(current.getDouble("temp_f"));
        currentWeather.setIconUrl("http:"+current.getJSONObject("condition").getString("icon"));
        currentWeather.setPressure(current.getDouble("pressure_in"));
        currentWeather.setmPrecipMM(current.getDouble("precip_mm"));
        currentWeather.setVisibility(current.getDouble("vis_km"));
        currentWeather.setWindDirection(current.getString("wind_dir"));
        currentWeather.setWindSpeed(current.getDouble("wind_kph"));



        // One ForecastInfo is made per element of forecast.forecastday, in array order; an empty
        // array gives an empty list.
        JSONArray forecastArray = baseObject.getJSONObject("forecast").getJSONArray("forecastday");

        ArrayList<ForecastInfo> forecastWeather = new ArrayList<>();
        for (int i = 0; i < forecastArray.length(); i++) {
            JSONObject currForecast = forecastArray.getJSONObject(i);

            ForecastInfo currFore = new ForecastInfo();

            // The daily figures all come from each element's nested "day" object, while the date
            // is read from the element itself.
            currFore.setCondition(currForecast.getJSONObject("day").getJSONObject("condition").getString("text"));
            currFore.setIconUrl("http:"+currForecast.getJSONObject("day").getJSONObject("condition").getString("icon"));
            currFore.setMaxCTemp(currForecast.getJSONObject("day").getDouble("maxtemp_c"));
            currFore.setMaxFTemp(currForecast.getJSONObject("day").getDouble("maxtemp_f"));
            currFore.setMinCTemp(currForecast.getJSONObject("day").getDouble("mintemp_c"));
            currFore.setMinFTemp(currForecast.getJSONObject("day").getDouble("mintemp_f"));
            // A date that does not match yyyy-MM-dd is printed and skipped, leaving that entry
            // without a date while the loop continues. This format uses the device's default
            // locale.
            try {
                String date = currForecast.getString("date");
                currFore.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            currFore.setWindSpeed(currForecast.getJSONObject("day").getDouble("maxwind_kph"));
            currFore.setWindDirection(currForecast.getJSONObject("day").getString("avghumidity"));
            currFore.setPrecipMM(currForecast.getJSONObject("day").getDouble("totalprecip_mm"));
            currFore.setChanceOfRain(currForecast.getJSONObject("day").getDouble("daily_chance_of_rain"));

            forecastWeather.add(currFore);

        }

        // The location fields, lat and lon included, are read with getString and stored as text.
        JSONObject currLocation = baseObject.getJSONObject("location");
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setAreaName(currLocation.getString("name"));
        locationInfo.setCountry(currLocation.getString("country"));
        locationInfo.setLatitude(currLocation.getString("lat"));
        locationInfo.setLongitude(currLocation.getString("lon"));
        locationInfo.setRegion(currLocation.getString("region"));

        forecast.setLocationInfo(locationInfo);
        forecast.setCurrentWeather(currentWeather);
        forecast.setForecastWeather(forecastWeather);

        return forecast;

    }

    /**
     * Parses current weather and location the same way as parseResponse. The entry list comes only
     * from the hourly data of the first forecast day; any further days in the reply are ignored.
     */
    @Override
    protected Forecast parseResponseDate(String response) throws JSONException {


        Forecast forecast = new Forecast();
        JSONObject baseObject = new JSONObject(response);

        JSONObject current = baseObject.getJSONObject("current");
        WeatherInfo currentWeather = new WeatherInfo();

        currentWeather.setCondition(current.getJSONObject("condition").getString("text"));
        currentWeather.setCelciusTemp(current.getDouble("temp_c"));
        currentWeather.setDate(new Date());
        currentWeather.setFarenheitTemp(current.getDouble("temp_f"));
        currentWeather.setIconUrl("http:"+current.getJSONObject("condition").getString("icon"));
        currentWeather.setPressure(current.getDouble("pressure_in"));
        currentWeather.setmPrecipMM(current.getDouble("precip_mm"));
        currentWeather.setVisibility(current.getDouble("vis_km"));
        currentWeather.setWindDirection(current.getString("wind_dir"));
        currentWeather.setWindSpeed(current.getDouble("wind_kph"));

        // getJSONObject(0) throws JSONException if forecastday is empty, so a reply with no day
        // data fails here.
        JSONObject dateweatherday = baseObject.getJSONObject("forecast").getJSONArray("forecastday").getJSONObject(0);
        JSONArray forecastArray = dateweatherday.getJSONArray("hour");


        ArrayList<ForecastInfo> forecastWeather = new ArrayList<>();
        for (int i = 0; i < forecastArray.length(); i++) {
            JSONObject currForecast = forecastArray.getJSONObject(i);

            ForecastInfo currFore = new ForecastInfo();

            currFore.setCondition(currForecast.getJSONObject("condition").getString("text"));
            currFore.setIconUrl("http:"+currForecast.getJSONObject("condition").getString("icon"));
            // An hourly entry has a single temperature, so max and min hold the same value in each
            // scale.
            currFore.setMaxCTemp(currForecast.getDouble("temp_c"));
            currFore.setMaxFTemp(currForecast.getDouble("temp_f"));
            currFore.setMinCTemp(currForecast.getDouble("temp_c"));
            currFore.setMinFTemp(currForecast.getDouble("temp_f"));

            // "yyyy-MM-dd HH:mm" becomes HHmm as a number; midnight is mapped to 8
            Double time = Double.parseDouble(currForecast.getString("time").split(" ")[1].split(":")[0]+currForecast.getString("time").split(" ")[1].split(":")[1]);
            // For example, a time part of 14:30 splits into "14" and "30", joined as "1430" and
            // parsed to 1430.0; only 00:00 yields 0 and is replaced here.
            if (time == 0){
                time = 8.00;
            }

            // mTime is set only on hourly entries; the daily entries from parseResponse never get
            // it.
            currFore.setmTime(time);
            currFore.setWindSpeed(currForecast.getDouble("wind_kph"));
            currFore.setWindDirection(currForecast.getString("wind_dir"));
            currFore.setPrecipMM(currForecast.getDouble("precip_mm"));
            // Hourly entries read chance_of_rain, while daily ones read daily_chance_of_rain.
            currFore.setChanceOfRain(currForecast.getDouble("chance_of_rain"));

            forecastWeather.add(currFore);

        }



        JSONObject currLocation = baseObject.getJSONObject("location");
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setAreaName(currLocation.getString("name"));
        locationInfo.setCountry(currLocation.getString("country"));
        locationInfo.setLatitude(currLocation.getString("lat"));
        locationInfo.setLongitude(currLocation.getString("lon"));
        locationInfo.setRegion(currLocation.getString("region"));

        // The parts are attached only after every field has parsed, so callers never get a
        // half-filled Forecast from this method.
        forecast.setLocationInfo(locationInfo);
        forecast.setCurrentWeather(currentWeather);
        forecast.setForecastWeather(forecastWeather);

        return forecast;

    }
}
