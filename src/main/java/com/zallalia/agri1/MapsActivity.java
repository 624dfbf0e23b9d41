package com.zallalia.agri1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Land map: each tap on the map adds a corner of a land outline, which is drawn as a polygon with
 * its area. The outline is saved, and a saved one picked, through SavePolygons.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private static final int SAVE_POLYGON = 1;
    private static final double EARTH_RADIUS = 6371009;

    private GoogleMap mMap;
    private ArrayList<LatLng> points = new ArrayList<LatLng>();
    private TextView areaText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        areaText = (TextView) findViewById(R.id.areaText);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        findViewById(R.id.savePolygon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, SavePolygons.class);
                // SavePolygons reads the corners back with getSerializableExtra.
                intent.putParcelableArrayListExtra("savePolygon", points);
                startActivityForResult(intent, SAVE_POLYGON);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        points.add(latLng);
        drawPolygon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SAVE_POLYGON && resultCode == RESULT_OK) {
            // The outline comes back as the JSON that SavePolygons wrote with Gson.
            points = new Gson().fromJson(data.getStringExtra("result"), new TypeToken<ArrayList<LatLng>>() {}.getType());
            drawPolygon();
        }
    }

    private void drawPolygon() {
        mMap.clear();
        mMap.addPolygon(new PolygonOptions().addAll(points).strokeColor(Color.RED).fillColor(0x44FF0000));
        areaText.setText(getString(R.string.area, area(points)));
    }

    /**
     * The area in square metres that the closed outline encloses on the earth's sphere.
     */
    static double area(List<LatLng> path) {
        double total = 0;
        for (int i = 0; i < path.size(); i++) {
            LatLng p1 = path.get(i);
            LatLng p2 = path.get((i + 1) % path.size());
            total += Math.toRadians(p2.longitude - p1.longitude)
                    * (2 + Math.sin(Math.toRadians(p1.latitude)) + Math.sin(Math.toRadians(p2.latitude)));
        }
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS / 2);
    }
}
