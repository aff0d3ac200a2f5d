/*
 * Location source backed by the LOST client. The constructor builds one high-accuracy request and
 * starts connecting. Fixes arrive through a callback that prefers a GPS fix and hands it to the
 * base class's onNewLocation. startLocationUpdates records the mode and an optional fix limit, and
 * requests updates at once when the client is connected and access is OK. If the connection has
 * not completed yet, onConnected starts updates later, provided a mode has been set and access is
 * OK at that point. The lostConnected flag, the mode and the remaining-fix counter are shared
 * between these callbacks and the public methods.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.brirobex.jimbo_experience_engine.models.LocationMode;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;
import com.mapzen.android.lost.api.LocationAvailability;
import com.mapzen.android.lost.api.LocationCallback;
import com.mapzen.android.lost.api.LocationRequest;
import com.mapzen.android.lost.api.LocationResult;
import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.api.LocationSettingsRequest;
import com.mapzen.android.lost.api.LocationSettingsResult;
import com.mapzen.android.lost.api.LocationSettingsStates;
import com.mapzen.android.lost.api.LostApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LocationManagerImpl extends LocationManager {

    /**
     * The request interval is in milliseconds. Because the smallest displacement is 0 metres,
     * fixes are not filtered by distance moved.
     */
    public static final long LOCATION_UPDATE_MIN_TIME = 500;
    public static final float LOCATION_UPDATE_MIN_DISTANCE = 0f;
    /**
     * Serves as the minimum number of GPS fixes a result must hold for one of them to be chosen.
     * It is also the initial capacity of the settings request list.
     */
    public static final int NUMBER_OF_COARSE_LOCATIONS = 1;
    protected Context context;

    protected LostApiClient lostApiClient;
    protected boolean lostConnected;
    protected LostApiClient.ConnectionCallbacks lostApiConnectionCallbacks;
    protected LocationRequest locationRequest;
    protected LocationCallback locationCallBack;

    /**
     * MODE_UNSPECIFIED means startLocationUpdates has not been called yet, and onConnected checks
     * this before it starts updates.
     */
    protected LocationMode locationMode = LocationMode.MODE_UNSPECIFIED;
    /**
     * Counts the fixes left before updates stop on their own; 0 or less means there is no limit.
     */
    protected int maxLocationsToReceive;

    public LocationManagerImpl(Context context) {
        LogUtils.d(TAG, "Creating new LocationManager [" + context + "]");
        this.context = context;

        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(LOCATION_UPDATE_MIN_TIME)
                .setSmallestDisplacement(LOCATION_UPDATE_MIN_DISTANCE);

        locationCallBack = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                locationAvailability.isLocationAvailable();
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Prefer the most recent GPS fix, fall back to the last known location
                List<Location> gpsLocations = locationResult.getLocations().stream().filter(location
                        -> android.location.LocationManager.GPS_PROVIDER.equals(location.getProvider())).collect(Collectors.toList());
                Location newLocation;
                // Example: a result holding [network, gps A, gps B] yields gps B, the last GPS
                // entry. A result with no GPS entries yields getLastLocation().
                if (gpsLocations.size() >= NUMBER_OF_COARSE_LOCATIONS) {
                    newLocation = gpsLocations.get(gpsLocations.size() - 1);
                } else {
                    newLocation = locationResult.getLastLocation();
                }
                // The counter is decremented before delivery. With a limit of 1, the first result
                // drops it to 0 and removes updates, and that fix is still passed to listeners
                // afterwards.
                if (maxLocationsToReceive > 0) {
                    --maxLocationsToReceive;
                    if (maxLocationsToReceive == 0) {
                        stopLocationUpdates();
                    }
                }
                onNewLocation(newLocation, locationMode);
            }
        };

        lostApiConnectionCallbacks =
                new LostApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        lostConnected = true;
                        // getLatestLocation asks the client for its last known fix only when
                        // nothing is cached, so connecting primes the cache.
                        getLatestLocation();
                        // Handles calls to startLocationUpdates made before the connection
                        // finished, since those calls only stored the mode.
                        if (locationMode != LocationMode.MODE_UNSPECIFIED
                                && getPermissionAndAccess() == PermissionAndAccessStatus.OK) {
                            LogUtils.i(TAG, "Lost is connected.");
                            _startUpdates();
                        }
                    }

                    @Override
                    public void onConnectionSuspended() {
                        lostConnected = false;
                    }
                };
        lostApiClient = new LostApiClient.Builder(context)
                .addConnectionCallbacks(lostApiConnectionCallbacks)
                .build();
        lostApiClient.connect();
    }


    /**
     * Checks hardware, then the location setting, then fine-location permission, and returns the
     * first failure found. The settings check waits on await() for the client's answer, so the
     * calling thread blocks until it arrives.
     */
    public PermissionAndAccessStatus getPermissionAndAccess() {
        boolean hasHardware = false;
        boolean locationEnabled = false;
        boolean hasPermission = false;
        // First, I need hardware
        ArrayList<LocationRequest> requests = new ArrayList<>(NUMBER_OF_COARSE_LOCATIONS);
        requests.add(locationRequest);

        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(requests)
                .setNeedBle(false)
                .build();
        LocationSettingsResult result = LocationServices.SettingsApi
                .checkLocationSettings(lostApiClient, request)
                .await();
        LocationSettingsStates states = result.getLocationSettingsStates();

        hasHardware = states.isLocationPresent();
        LogUtils.i(TAG, "We " + (hasHardware ? "" : "DO NOT ") + "have location hardware present on device.");
        if (!hasHardware) {
            return PermissionAndAccessStatus.LOCATION_NOT_PRESENT_ON_DEVICE;
        }

        locationEnabled = states.isLocationUsable();
        LogUtils.i(TAG, "Location is " + (locationEnabled ? "enabled." : "disabled."));
        if (!locationEnabled) {
            return PermissionAndAccessStatus.LOCATION_DISABLED;
        }


        // then I need permission
        hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LogUtils.i(TAG, "We " + (hasPermission ? "" : "DO NOT ") + "have permission to access fine location.");
        return (hasPermission ? PermissionAndAccessStatus.OK : PermissionAndAccessStatus.MISSING_LOCATION_PERMISSION);
    }

    /**
     * Reads the provider's last known fix without waiting for a new one.
     */
    public Location retrieveCurrentLocation() {
        return LocationServices.FusedLocationApi.getLastLocation(lostApiClient);
    }

    /**
     * A limit of 0 means updates keep running until stopLocationUpdates.
     */
    public void startLocationUpdates(LocationMode locationMode) throws SecurityException {
        startLocationUpdates(locationMode, 0);
    }

    /**
     * Mode and limit are stored even when nothing starts here, so a later onConnected can use
     * them. If lostConnected is set but the client reports it is not connected, the method
     * reconnects and leaves the start to onConnected.
     */
    public void startLocationUpdates(LocationMode locationMode, int maxLocationsToReceive) throws SecurityException {
        this.locationMode = locationMode;
        this.maxLocationsToReceive = maxLocationsToReceive;
        if (lostConnected && getPermissionAndAccess() == PermissionAndAccessStatus.OK) {
            if (!lostApiClient.isConnected()) {
                LogUtils.i(TAG, "lost api client isn't connected, reconnect ");
                lostApiClient.connect();
            } else {
                _startUpdates();
            }
        }
    }

    /**
     * Removing the callback stops delivery, while the stored mode and counter keep their values.
     */
    public void stopLocationUpdates() {
        if (lostApiClient.isConnected()) {
            LogUtils.d(TAG, "Stopping location updates");
            LocationServices.FusedLocationApi.removeLocationUpdates(lostApiClient, locationCallBack);
        } else {
            LogUtils.d(TAG, "Strange... not connected anymore");
        }
    }

    /**
     * The client is disconnected and cleared before the base class drops its listeners.
     */
    public void onDestroy() {
        LogUtils.d(TAG, "Disconnect lostApiClient");
        lostApiClient.disconnect();
        lostApiClient = null;
        lostConnected = false;
        super.onDestroy();
    }

    /**
     * Updates are delivered on the looper of the thread that makes this call.
     */
    private void _startUpdates() {
        LogUtils.d(TAG, "Starting fine location updates");
        LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient,
                locationRequest, locationCallBack, Looper.myLooper());
    }
    
}
