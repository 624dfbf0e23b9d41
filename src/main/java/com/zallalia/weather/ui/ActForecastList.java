/*
 * Activity that asks for fine location permission and then runs ForecastTask to fetch and show a
 * forecast. If permission is already held, onCreate starts the task; otherwise
 * onRequestPermissionsResult starts it when permission is granted or shows noForecast when it is
 * denied. Each task calls WeatherManager off the main thread, then fills the place,
 * current-weather and list views. A task for the marker date " " lists days, and tapping a day row
 * starts another task for that day's hours.
 */
package com.zallalia.weather.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zallalia.agri1.R;
import com.zallalia.weather.model.Forecast;
import com.zallalia.weather.model.ForecastInfo;
import com.zallalia.weather.model.WeatherManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather at the device's location: the current weather and the coming days. Tapping a day
 * lists that date's hours.
 */
public class ActForecastList extends AppCompatActivity {

    private static final int LOCATION_REQUEST = 1;

    private TextView place;
    private TextView current;
    private ListView forecastList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast_list);
        place = (TextView) findViewById(R.id.place);
        current = (TextView) findViewById(R.id.current);
        forecastList = (ListView) findViewById(R.id.forecastList);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        } else {
            // The single space marks the days forecast and is compared again in onPostExecute.
            new ForecastTask(" ").execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the dialog is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ForecastTask(" ").execute();
        } else {
            place.setText(R.string.noForecast);
        }
    }

    /**
     * Runs WeatherManager off the main thread: the days forecast for the date " ", else that
     * date's hours. Latitude 0 makes WeatherManager find the device's location.
     */
    class ForecastTask extends AsyncTask<Void, Void, Forecast> {

        private final String date;

        ForecastTask(String date) {
            this.date = date;
        }

        @Override
        protected Forecast doInBackground(Void... params) {
            // updateForecast has to run before getForecastData, which then returns the manager's
            // forecast; a null return is handled in onPostExecute.
            WeatherManager weatherManager = WeatherManager.getInstance(ActForecastList.this);
            weatherManager.updateForecast(date, 0, 0);
            return weatherManager.getForecastData();
        }

        @Override
        protected void onPostExecute(Forecast forecast) {
            // A null forecast leaves the current list and its listener in place and only shows
            // noForecast.
            if (forecast == null) {
                place.setText(R.string.noForecast);
                return;
            }
            place.setText(forecast.getLocationInfo().getAreaName() + ", " + forecast.getLocationInfo().getRegion());
            current.setText(forecast.getCurrentWeather().getCondition() + "  "
                    + forecast.getCurrentWeather().getCelciusTemp() + " °C");

            final ArrayList<ForecastInfo> entries = forecast.getForecastWeather();
            List<String> rows = new ArrayList<String>();
            for (ForecastInfo f : entries) {
                if (" ".equals(date)) {
                    // A day row with max 31.46, min 22.0 and chance 40.0 reads "<day> <condition>
                    // 31.5 / 22.0 °C 40%"; SimpleDateFormat takes the day and month names from the
                    // device locale.
                    rows.add(String.format("%s  %s  %.1f / %.1f °C  %.0f%%",
                            new SimpleDateFormat("EEE dd MMM").format(f.getDate()), f.getCondition(),
                            f.getMaxCTemp(), f.getMinCTemp(), f.getChanceOfRain()));
                } else {
                    // Hour rows pad the time to four digits with no decimals, so 300.0 prints as
                    // 0300 and 1500.0 as 1500.
                    rows.add(String.format("%04.0f  %s  %.1f °C  %.1f km/h",
                            f.getmTime(), f.getCondition(), f.getMaxCTemp(), f.getWindSpeed()));
                }
            }
            forecastList.setAdapter(new ArrayAdapter<String>(ActForecastList.this,
                    android.R.layout.simple_list_item_1, rows));
            // Days open their hours; hours open nothing.
            forecastList.setOnItemClickListener(" ".equals(date) ? new AdapterView.OnItemClickListener() {
                // position can index entries directly because the rows were built from entries in
                // the same order, one row per entry.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // WeatherManager reads the date in the form of Date.toString().
                    new ForecastTask(entries.get(position).getDate().toString()).execute();
                }
            } : null);
        }
    }
}
