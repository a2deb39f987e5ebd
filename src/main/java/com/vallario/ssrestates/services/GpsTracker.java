/*
 * Asks each enabled provider in turn for its last fix and keeps the first non-null one, so later
 * providers serve only as fallbacks.
 */
package com.vallario.ssrestates.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, read once; 0.0, 0.0 when there is none. Callers check the
 * location permission first.
 */
public class GpsTracker {

    private Location location;

    @SuppressLint("MissingPermission")
    public GpsTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            if (location == null) {
                location = manager.getLastKnownLocation(provider);
            }
        }
    }

    public double getLatitude() {
        // With no fix from any provider, both getters give 0.0, which looks the same as a real fix
        // at 0, 0.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }
}
