/*
 * Gets a location once and reports it through a LocationResult callback, either straight away from
 * a cached fix or later from a single update request.
 */
package com.zallalia.weather.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Finds the device's location: the last one known to a provider, else the next update, delivered
 * on the main looper.
 */
public class MyLocation {

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

    /**
     * Permission is not checked here, so the caller must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    public void getLocation(Context context, final LocationResult result) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network, so a cached GPS fix wins even when a newer network fix
        // exists; the first non-null fix calls back synchronously and ends the call.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) {
                result.gotLocation(last);
                return;
            }
        }
        // With no cached fix, the first enabled provider is asked for one update; if no provider
        // is enabled, gotLocation is never called.
        List<String> providers = lm.getProviders(true);
        if (!providers.isEmpty()) {
            lm.requestSingleUpdate(providers.get(0), new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    result.gotLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }
}
