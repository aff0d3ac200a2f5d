/*
 * Base for location sources that keeps a list of listeners and the most recent fix. A subclass
 * feeds each new fix through onNewLocation, which caches it and passes it with its mode to each
 * registered listener in registration order. getLatestLocation reads that cache and falls back to
 * the subclass's retrieveCurrentLocation when nothing is cached yet. onDestroy drops the listener
 * list.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.location.Location;

import com.brirobex.jimbo_experience_engine.models.LocationMode;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LocationManager {
    protected static final String TAG = "LM";
    public enum PermissionAndAccessStatus {
        OK,
        MISSING_STORAGE_PERMISSION,
        MISSING_LOCATION_PERMISSION,
        LOCATION_DISABLED,
        LOCATION_NOT_PRESENT_ON_DEVICE
    }

    public interface LocationListener {
        abstract public void onNewLocation(Location location, LocationMode mode);
    }
    /**
     * Kept in registration order with duplicates allowed, so a listener added twice is called
     * twice, and one remove takes out only one copy.
     */
    protected List<LocationListener> locationListeners = new ArrayList<>();

    public void addLocationListener(LocationListener locationListener) {
        locationListeners.add(locationListener);
        LogUtils.d(TAG, "Location listener added. Current listeners: " + locationListener);
    }

    public void removeLocationListener(LocationListener locationListener) {
        if (locationListeners != null) {
            locationListeners.remove(locationListener);
            LogUtils.d(TAG, "Location listener removed. Current listeners: " + locationListener);
        }
    }

    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy()");
        locationListeners = null;
    }

    protected Location latestLocation;

    /**
     * A null from retrieveCurrentLocation is not cached, so the next call asks the subclass again.
     */
    public Location getLatestLocation() {
        if (latestLocation == null) {
            latestLocation = retrieveCurrentLocation();
        }
        return latestLocation;
    }

    /**
     * The cache is updated before listeners run, so a listener that calls getLatestLocation sees
     * this same fix.
     */
    protected void onNewLocation(Location location, LocationMode locationMode) {
        LogUtils.d(TAG, "New location [" + locationMode + "]: " + location);
        latestLocation = location;
        for (LocationListener locationListener : locationListeners) {
            locationListener.onNewLocation(location, locationMode);
        }
    }


    abstract public PermissionAndAccessStatus getPermissionAndAccess();

    abstract public Location retrieveCurrentLocation();

    abstract public void startLocationUpdates(LocationMode locationMode) throws SecurityException;
    abstract public void startLocationUpdates(LocationMode locationMode, int maxLocationsToReceive) throws SecurityException;

    abstract public void stopLocationUpdates();


}
