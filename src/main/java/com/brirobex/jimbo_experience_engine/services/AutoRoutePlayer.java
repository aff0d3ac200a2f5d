/*
 * Simulates location updates by replaying a fixed route. A Timer fires every speed milliseconds
 * and posts to a Handler on the thread that started it. There the current point is passed to
 * onNewLocation as a fine fix, and the index advances cyclically. setRoute builds the route from a
 * flat latitude/longitude array and resets the index. The update start and stop overrides only
 * start and stop the timer, permission is always reported as OK, and no current location is
 * returned.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.location.Location;
import android.os.Handler;

import com.brirobex.jimbo_experience_engine.models.LocationMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class AutoRoutePlayer extends LocationManager {

    /**
     * Period between replayed points, in milliseconds.
     */
    protected int speed = 1000;
    protected Timer timer = new Timer();
    /**
     * Index of the next point to emit; it wraps to 0 after the last point.
     */
    protected int currentLocationIndex;
    protected TimerTask timerTask;
    protected List<Location> route;

    AutoRoutePlayer() {

    }
    protected void startTimer() {
        // Cancels any earlier task first, so at most one replay task is scheduled on the timer.
        stopTimer();

        timerTask = new TimerTask() {
            // Created together with the task, so it binds to the looper of the thread calling
            // startTimer, and each tick runs there rather than on the timer thread.
            Handler handler = new Handler();

            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // route must be set and non-empty before updates start, since get and the
                        // modulo use its size.
                        onNewLocation(route.get(currentLocationIndex), LocationMode.MODE_FINE);
                        currentLocationIndex = (currentLocationIndex + 1) % route.size();
                    }
                });
            }
        };

        // Delay 0, so the first point is emitted immediately.
        timer.scheduleAtFixedRate(timerTask, 0, speed);
    }

    protected void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
    }

    public Location retrieveCurrentLocation() {
        return null;
    }

    @Override
    public PermissionAndAccessStatus getPermissionAndAccess() {
        return PermissionAndAccessStatus.OK;
    }

    @Override
    public void startLocationUpdates(LocationMode mode) throws SecurityException {
        // Passes 0 as the limit, which the two-argument overload ignores anyway.
        startLocationUpdates(mode, 0);
    }

    @Override
    public void startLocationUpdates(LocationMode mode, int maxLocationsToReceive) throws SecurityException {
        // Both the mode and the limit are ignored; points repeat until updates are stopped.
        startTimer();
    }

    @Override
    public void stopLocationUpdates() {
        stopTimer();
    }

    /**
     * Restarts a running timer so the new period applies at once; a stopped one takes it at the
     * next start. The route position is kept.
     */
    public void setPlayerSpeed(int speed) {
        this.speed = speed;
        if (timerTask != null) {
            startTimer();
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        // A cancelled Timer accepts no new tasks, so this player cannot be started again after
        // onDestroy.
        timer.cancel();
        super.onDestroy();
    }

    public void setRoute(JSONArray jsonArray) {
        List<Location> newLocations = new ArrayList<>();

        // Reads pairs [lat0, lon0, lat1, lon1, ...]; with an odd length the last point gets
        // longitude 0 from optDouble's default, and non-numeric entries also become 0.
        for (int i = 0; i < jsonArray.length(); i+=2) {
            Location location = new Location("gps");
            location.setLatitude(jsonArray.optDouble(i, 0));
            location.setLongitude(jsonArray.optDouble(i+1, 0));
            location.setAccuracy(1);
            location.setAltitude(0);
            location.setBearing(0);
            newLocations.add(location);
        }

        // A running timer picks up the new route on its next tick, starting from the first point.
        currentLocationIndex = 0;
        this.route = newLocations;
    }

    public List<Location> getRoute() {
        return route;
    }
}
