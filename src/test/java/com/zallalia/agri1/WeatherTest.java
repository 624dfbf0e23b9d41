/*
 * Runs the weather screens against a forecast document served as a file: serve stores an API key
 * in the keys preferences and a last known GPS fix at 13.0, 76.1, matching the key and q
 * parameters in API. The helpers build the forecast JSON: one place, its current conditions, and
 * four days, the second with two hourly entries. The tests open ActForecastList from the Weather
 * tile and tap a day for its hours, call WeatherManager directly under a Kannada configuration,
 * and walk through the location permission request.
 */
package com.zallalia.agri1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalia.weather.model.WeatherManager;
import com.zallalia.weather.ui.ActForecastList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * The path and query under which the served file sits; each test appends either &days=3 for
     * the day list or &dt= with a date for one day's hours.
     */
    static final String API = "api.weatherapi.com/v1/forecast.json?key=wkey&q=13.0,76.1";

    @Rule
    public Host.Www www = new Host.Www();

    @Before
    public void serve() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the key is stored before any activity reads it.
        app.getSharedPreferences("keys", Context.MODE_PRIVATE).edit().putString("wwo", "wkey").commit();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0);
        here.setLongitude(76.1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static String condition(String text) {
        return "{\"text\":\"" + text + "\",\"icon\":\"//icons/1.png\"}";
    }

    static String hour(String time, double temp, double wind) {
        return "{\"time\":\"" + time + "\",\"condition\":" + condition("Clear") + ",\"temp_c\":" + temp
                + ",\"temp_f\":0,\"wind_kph\":" + wind + ",\"wind_dir\":\"E\",\"precip_mm\":0,\"will_it_rain\":0,\"chance_of_rain\":20}";
    }

    /**
     * daily_chance_of_rain is 80 for every day, the figure each day row ends with.
     */
    static String day(String date, double max, double min, String hours) {
        return "{\"date\":\"" + date + "\",\"day\":{\"maxtemp_c\":" + max + ",\"maxtemp_f\":0,\"mintemp_c\":" + min
                + ",\"mintemp_f\":0,\"maxwind_kph\":10,\"totalprecip_mm\":0,\"avghumidity\":55,\"daily_chance_of_rain\":80,\"condition\":"
                + condition("Sunny") + "},\"hour\":[" + hours + "]}";
    }

    /**
     * Four days are in the document; the first has one hour, the second two, the last two none.
     */
    static final String FORECAST = "{\"location\":{\"name\":\"Hassan\",\"region\":\"Karnataka\",\"country\":\"India\","
            + "\"lat\":13.0,\"lon\":76.1},\"current\":{\"temp_c\":22.5,\"temp_f\":0,\"condition\":" + condition("Mist")
            + ",\"wind_kph\":5,\"wind_dir\":\"N\",\"pressure_in\":30,\"precip_mm\":0,\"vis_km\":4},"
            + "\"forecast\":{\"forecastday\":["
            + day("2026-12-18", 29, 17.5, hour("2026-12-18 00:00", 18, 4)) + ","
            + day("2026-12-19", 28, 18, hour("2026-12-19 06:00", 19, 7) + "," + hour("2026-12-19 13:30", 27.5, 12.5))
            + "," + day("2026-12-20", 26.5, 18.5, "") + "," + day("2026-12-21", 25, 17, "") + "]}}";

    static String text(ActForecastList weather, int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherTileShowsThePlaceItsDaysAndADaysHours() throws Exception {
        www.serve(API + "&days=3", FORECAST);
        www.serve(API + "&dt=2026-12-19", FORECAST);
        // Granted before start, so the fetch proceeds without any permission result being
        // delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = Host.start();
        Host.tapTile(home, 4);
        // Tile 4 starts an activity rather than showing a fragment; its intent is replayed into a
        // built ActForecastList.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActForecastList weather = Robolectric.buildActivity(ActForecastList.class, intent).setup().get();
        ListView list = weather.findViewById(R.id.forecastList);
        Host.waitFor(() -> list.getAdapter() != null);

        assertEquals("Hassan, Karnataka", text(weather, R.id.place));
        assertEquals("Mist  22.5 °C", text(weather, R.id.current));
        // Four days are served but three rows show; 29 went into the JSON as the double text 29.0,
        // which is how the row prints it.
        assertEquals(3, list.getCount());
        assertEquals("Fri 18 Dec  Sunny  29.0 / 17.5 °C  80%", list.getItemAtPosition(0));
        assertEquals("Sun 20 Dec  Sunny  26.5 / 18.5 °C  80%", list.getItemAtPosition(2));

        ListAdapter days = list.getAdapter();
        list.performItemClick(null, 1, 1);
        // The day tap swaps in a new adapter, so the wait is for a different object, not merely a
        // non-null one.
        Host.waitFor(() -> list.getAdapter() != days);
        assertEquals(2, list.getCount());
        // From the document served at the dt path the list takes the second day's two hours, not
        // the first day's one; a time of 06:00 shows as 0600.
        assertEquals("0600  Clear  19.0 °C  7.0 km/h", list.getItemAtPosition(0));
        assertEquals("1330  Clear  27.5 °C  12.5 km/h", list.getItemAtPosition(1));
    }

    @Test
    @Config(qualifiers = "kn")
    public void aDaysHoursComeInAKannadaLocaleToo() throws Exception {
        www.serve(API + "&dt=2026-12-19", FORECAST);
        WeatherManager manager = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        // The date goes in as Date.toString(), whose text is English whatever the locale, and two
        // hours come back only if it reaches the path served above.
        manager.updateForecast(new GregorianCalendar(2026, Calendar.DECEMBER, 19).getTime().toString(), 13.0, 76.1);
        assertEquals(2, manager.getForecastData().getForecastWeather().size());
    }

    @Test
    public void itAsksForTheLocationAndSaysWhenThereIsNoForecast() throws Exception {
        // Built with no intent and no granted permission, the screen requests fine location on
        // start.
        ActForecastList weather = Robolectric.buildActivity(ActForecastList.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(weather).getLastRequestedPermission().requestedPermissions[0]);

        // Delivers a grant directly, as the system would after the user agreed.
        weather.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        String noForecast = weather.getString(R.string.noForecast);
        // Nothing is served in this test, so the place line must end as the noForecast text;
        // otherwise waitFor fails after about 10 s.
        Host.waitFor(() -> text(weather, R.id.place).equals(noForecast));
    }
}
