package com.brirobex.jimbo_experience_engine.models;

import android.location.Location;

import com.brirobex.jimbo_experience_engine.utils.LocationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a GPS track. New points gather in headPath, which is flushed into encoded, simplified
 * segments in trackedPathSegments. Distance is summed per flushed segment plus the current head.
 */
public class PathAndGeoTriggerState {

    /**
     * Same units as the lat/lng values in headPath (degrees), since RDP compares those coordinates
     * directly.
     */
    protected final double RDP_EPSILON = 0.00005;

    // if the distance between two locations exceeds MAX_DISTANCE_TWO_MEASUREMENTS the current head path is flushed
    protected final double MAX_DISTANCE_TWO_MEASUREMENTS = 200; // meters

    protected Map<String, GeoTrigger> contentObjectTriggers = new HashMap<>();

    protected Location previousLocation;
    protected Location currentLocation;
    /**
     * Flat list of alternating latitude, longitude values, so its size is always even.
     */
    protected List<Double> headPath = new ArrayList<>(500);
    /**
     * Holds the segment flushed by the latest new point, or "" when that point flushed none.
     */
    protected String newDeltaPath = "";
    protected List<String> trackedPathSegments = new ArrayList<>(40);
    protected double travelledDistance = 0;

    // debug data
    protected List<Location> allLocations = new ArrayList<>(500);

    public TraveledPath updateLocation(Location geoLocation){
        currentLocation = geoLocation;
        allLocations.add(currentLocation);

        // only extend the path when the location differs from the previous one
        if (previousLocation != null
                && (Double.compare(currentLocation.getLongitude(), previousLocation.getLongitude()) != 0
                || Double.compare(currentLocation.getLatitude(), previousLocation.getLatitude()) != 0)) {
            newDeltaPath = "";

            // A jump over 200 m closes the current head as its own segment. The new point then
            // starts a fresh head, so the jump itself is never added to the distance.
            if (previousLocation.distanceTo(currentLocation) > MAX_DISTANCE_TWO_MEASUREMENTS) {
                previousLocation = currentLocation;
                // set newHeadPath and add currentHeadPath to pathList travelled
                flushHead();
            }
            // append the location to the head path
            headPath.add(currentLocation.getLatitude());
            headPath.add(currentLocation.getLongitude());

            // if the headPath gets to big... also we 'flush' the head part to free up some memory.
            // The point stays as the start of the new head, so the link to the next point counts.
            if (headPath.size() == 100) {
                flushHead();
                headPath.add(currentLocation.getLatitude());
                headPath.add(currentLocation.getLongitude());
            }
        }

        // Set on every call, so the first call only seeds previousLocation and adds nothing to the
        // path.
        previousLocation = currentLocation;
        return new TraveledPath(newDeltaPath, this.getHeadPath(), this.getTotalTravelledDistance());
    }

    /**
     * Encode and measure before clearing, otherwise the segment and its distance would be lost.
     */
    private void flushHead(){
        newDeltaPath = getHeadPath();
        trackedPathSegments.add(newDeltaPath);
        travelledDistance = travelledDistance + getHeadPathDistance();
        headPath.clear();
    }

    public String getHeadPath() {
        // simplify the head path and encode it as a line string
        return LocationUtils.encodeToLineString(LocationUtils.ramerDouglasPeucker(headPath, RDP_EPSILON));
    }

    public double getHeadPathDistance(){
        return LocationUtils.calculateDistance(headPath);
    }

    // use api when we need the actual full path about all the distance travelled
    public double getTotalTravelledDistance(){
        return travelledDistance + getHeadPathDistance();
    }

    public List<String> getTrackedPathSegments() {
        return trackedPathSegments;
    }

    public JSONObject getDebugData(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
        JSONObject result = new JSONObject();

        // Best-effort debug export. A JSONException leaves a partially filled object rather than
        // failing.
        JSONArray jsonLocations = new JSONArray(allLocations.stream().map(location -> {
            JSONObject locObject = new JSONObject();
            try {
                Date date = new Date(location.getTime());
                locObject.put("lat", location.getLatitude());
                locObject.put("lng", location.getLongitude());
                locObject.put("alt", location.getAltitude());
                locObject.put("acc", location.getAccuracy());
                locObject.put("time", sdf.format(date));
                locObject.put("provider", location.getProvider());
            } catch (JSONException ex){
                // nothing to worry about if we cannot recover proper debug related data
            }
            return locObject;
        }).collect(Collectors.<JSONObject>toList()));
        try {
            result.put("allLocations", jsonLocations);
            result.put("headPath", getHeadPath());
            result.put("pathSegments", new JSONArray(trackedPathSegments));
        } catch (JSONException ex){
            // nothing to worry about if we cannot recover proper debug related data
        }
        return result;
    }
}
