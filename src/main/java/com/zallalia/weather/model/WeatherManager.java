/*
 * Fetches a forecast for a position and keeps the latest result for callers to read. When
 * updateForecast gets a latitude of 0, it asks MyLocation for a device fix and sleeps until the
 * callback supplies one. It then makes a multi-day or single-date request through the provider and
 * stores the returned Forecast for getForecastData. Each instance builds its provider once, from
 * the key saved under "wwo" in the private "keys" preferences.
 */
package com.zallalia.weather.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherManager {

    private WeatherProvider mWeatherProvider;
    /**
     * getInstance overwrites this on every call, so each call gives a fresh manager with no
     * earlier forecast.
     */
    private static WeatherManager mInstance;
    private Date mLastUpdate = new Date(0);
    public Context context;
    // volatile: the location callback writes them on another thread while updateForecast waits.
    protected volatile double longi;
    protected volatile double lati;

    // Holds the most recently fetched forecast data.
    private Forecast mForecastData;

    private WeatherManager(Context mcontext) {

        context = mcontext;
        SharedPreferences preferences = context.getSharedPreferences("keys", Context.MODE_PRIVATE);

        mWeatherProvider = new WorldWeatherOnlineApixu(preferences.getString("wwo", ""));
    }

    public static WeatherManager getInstance(Context mcontext) {
        mInstance = new WeatherManager(mcontext);
        return mInstance;
    }

    /**
     * Runs synchronously on the calling thread: it blocks until a position is known and then
     * fetches.
     */
    public void updateForecast(final String date, double mlat, double mlong) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mLastUpdate); // sets calendar time/date
        calendar.add(Calendar.HOUR_OF_DAY, 1); // adds one hour
        // This should be in some cache mechanism!
        Date currDate = calendar.getTime();
        Date now = new Date();

            longi = mlong;
            lati = mlat;


            // A latitude of exactly 0 counts as no position, so a device lookup starts and its
            // callback writes lati and longi.
            if(lati==0) {

                MyLocation myLocation = new MyLocation();
                MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                    @Override
                    public void gotLocation(Location location) {
                        Boolean flag = false;
                        synchronized (flag) {
                            if (!flag) {
                                lati = location.getLatitude();
                                longi = location.getLongitude();

                            }
                        }
                    }
                };

                myLocation.getLocation(context, locationResult);
            }
            // Wait until a location fix is available.
            while(lati==0){
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (lati != 0) {

                // A null date or a single space asks for the multi-day forecast. Any other string
                // is parsed as a full timestamp for one day.
                if(" ".equals(date) || date == null)
                    mForecastData = mWeatherProvider.requestWeatherForecast(lati, longi, 5);
                else
                {
                    Date date1 = null;
                    // The English locale lets day and month names parse the same way whatever the
                    // device language is.
                    SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
                    try
                    {
                        date1 = sdf.parse(date);

                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }

                    // Only the calendar day is kept: reformatting to yyyy-MM-dd drops the parsed
                    // time of day.
                    SimpleDateFormat sdfnew = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String dd = sdfnew.format(date1);
                    mForecastData = mWeatherProvider.requestWeatherForecastDate(lati, longi, dd);

                }
                // Stores the time taken at the start of the call, not when the reply arrived.
                mLastUpdate = now;
            }

    }

    /**
     * Returns null until the first updateForecast call completes.
     */
    public Forecast getForecastData() {
        return mForecastData;
    }

}
