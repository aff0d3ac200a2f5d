/*
 * Registers a Godot singleton that streams device location fixes to a script through a
 * LostApiClient. Starting first stops any earlier client, then builds and connects a new one on
 * the UI thread. Once connected, it requests high-accuracy updates and forwards each fix to the
 * object set by setInstanceCallbackId. Stopping removes those updates when a listener exists and
 * disconnects the client. Both calls post their work to the UI thread, so the runnables run in the
 * order they were queued.
 */
package org.godotengine.godot;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.mapzen.android.lost.api.LocationListener;
import com.mapzen.android.lost.api.LocationRequest;
import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.api.LostApiClient;

public class GodotLocation extends Godot.SingletonBase {
    /**
     * Id of the engine object that receives on_location_updated; it is 0 until
     * setInstanceCallbackId is called.
     */
    private Integer instanceCallbackId = 0;
    private Activity activity = null;

    /**
     * Distance in meters a device must move before another update is delivered.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MIN_TIME_BW_UPDATES = 1000;

    private LostApiClient lostApiClient;
    private LocationListener locationListener;

    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101;

    public GodotLocation(Activity p_activity) {
        registerClass("GodotLocation", new String[]{"startUpdatingLocation", "stopUpdatingLocation", "setInstanceCallbackId"});
        activity = p_activity;
    }

    public void startUpdatingLocation() {
        // A client of an earlier start goes first, so that its updates do not run on.
        stopUpdatingLocation();

        // The stop above posts its runnable first, so the old client is disconnected and cleared
        // before this one builds its replacement.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lostApiClient = new LostApiClient.Builder(activity)
                        .addConnectionCallbacks(new LostApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected() {
                                // Asks for fixes about every 500 ms, and only after a move of at
                                // least 1 meter.
                                LocationRequest request = LocationRequest.create()
                                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                        .setInterval(500)
                                        .setSmallestDisplacement(MIN_DISTANCE_CHANGE_FOR_UPDATES);
                                locationListener = new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        // Values go in a fixed order: latitude and longitude in
                                        // degrees, altitude in meters, bearing in degrees, then
                                        // accuracy in meters.
                                        GodotLib.calldeferred(instanceCallbackId, "on_location_updated", new Object[]{location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getBearing(), location.getAccuracy()});
                                    }
                                };
                                // Either fine or coarse permission is enough; it returns early
                                // only when both are missing.
                                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // Without a location permission no updates are requested
                                    return;
                                }
                                LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient, request, locationListener);
                            }

                            @Override
                            public void onConnectionSuspended() {

                            }
                        })
                        .build();
                // connect returns before onConnected runs, so updates begin only once the
                // connection completes.
                lostApiClient.connect();
            }
        });

    }

    public void setInstanceCallbackId(int id) {
        instanceCallbackId = id;
    }

    public void stopUpdatingLocation() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // locationListener is only set inside onConnected, so a stop before the connection
                // completes skips removing updates; the disconnect drops that pending onConnected.
                if (lostApiClient != null) {
                    if (lostApiClient.isConnected() && locationListener != null)
                        LocationServices.FusedLocationApi.removeLocationUpdates(lostApiClient, locationListener);
                    lostApiClient.disconnect();
                    // Clearing the field makes a second stop do nothing and lets the next start
                    // build a fresh client.
                    lostApiClient = null;
                }
            }
        });
    }

    static public Godot.SingletonBase initialize(Activity p_activity) {
        return new GodotLocation(p_activity);
    }
}
