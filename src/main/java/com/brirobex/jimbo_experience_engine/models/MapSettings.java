/*
 * Describes how a map should open: fitted to a bounding box by default, or at a center and zoom
 * level that are always set together, plus a flag for centering on the user's location.
 * asJsonObject writes the zoom level, that flag and the center, but leaves out the bounding box
 * and the init state.
 */
package com.brirobex.jimbo_experience_engine.models;

import android.location.Location;

import nl.solleria.jimbo.objects.content_objects_model.MapBounds;

import org.json.JSONException;
import org.json.JSONObject;

public class MapSettings {

    public enum MapInitState {
        CENTER, BOUNDS
    }

    private boolean centerOnUserLocation = false;
    /**
     * Stays BOUNDS until setMapCenterAndZoomLevel runs, and nothing switches it back.
     */
    private MapInitState mapInitState = MapInitState.BOUNDS;

    private MapBounds boundingBox;

    private Location mapCenter;
    /**
     * Stays 0.0 while the state is BOUNDS, and that 0.0 is still serialized.
     */
    private double zoomLevel;

    public MapSettings(MapBounds boundingBox) {
        this.boundingBox = boundingBox;
    }

    public MapInitState getMapInitState() {
        return mapInitState;
    }

    public MapBounds getBoundingBox() {
        return boundingBox;
    }

    public Location getMapCenter() {
        return mapCenter;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public boolean isCenterOnUserLocation() {
        return centerOnUserLocation;
    }

    public void setCenterOnUserLocation(boolean centerOnUserLocation) {
        this.centerOnUserLocation = centerOnUserLocation;
    }

    public void setMapCenterAndZoomLevel(Location mapCenter, double zoomLevel) {
        this.mapInitState = MapInitState.CENTER;
        this.mapCenter = mapCenter;
        this.zoomLevel = zoomLevel;
    }

    public JSONObject asJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("zoomLevel", zoomLevel);
            jsonObject.put("centerOnUserLocation", centerOnUserLocation);
            if (mapCenter != null) {
                JSONObject pointObject = new JSONObject();
                pointObject.put("lat", mapCenter.getLatitude());
                pointObject.put("lng", mapCenter.getLongitude());
                jsonObject.put("mapCenter", pointObject);
            } else {
                // In org.json, put with a null value removes the key, so the output has no
                // mapCenter entry rather than a JSON null.
                jsonObject.put("mapCenter", null);
            }
            return jsonObject;
        } catch (JSONException e) {
            // The double puts throw only for NaN or infinite values, such as a NaN zoom level.
            throw new IllegalStateException("Mapsettings as jsonObject");
        }
    }
}
