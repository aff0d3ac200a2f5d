/*
 * One location reading with a mode and a timestamp, serialized to JSON by asJsonObject; only
 * bearingAccuracy can change after construction.
 */
package com.brirobex.jimbo_experience_engine.models;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationEvent {

    private double lat;
    private double lng;
    private double alt;
    private float accuracy;
    private float bearing;
    private LocationMode mode;
    private long timestamp;
    /**
     * Set only through its setter; when never set it stays 0 and is still written as 0.
     */
    private float bearingAccuracy;

    public LocationEvent(double lat, double lng, double alt, float accuracy, float bearing, long timestamp, LocationMode mode) {
        this.lat = lat;
        this.lng = lng;
        this.alt = alt;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.timestamp = timestamp;
        this.mode = mode;
    }

    public void setBearingAccuracy(float bearingAccuracy) {
        this.bearingAccuracy = bearingAccuracy;
    }

    public JSONObject asJsonObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("lat", lat);
        result.put("lng", lng);
        result.put("alt", alt);
        // Written as the ordinal, so reordering LocationMode changes the JSON; a null mode throws
        // NullPointerException here.
        result.put("mode", mode.ordinal());
        result.put("timestamp", timestamp);
        result.put("accuracy", accuracy);
        result.put("bearing", bearing);
        result.put("bearingAccuracy", bearingAccuracy);
        return result;
    }
}
