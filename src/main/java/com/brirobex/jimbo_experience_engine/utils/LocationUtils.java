/*
 * Provides geometry helpers for location handling. It tests whether an Android Location lies
 * inside a circular geofence, classifies movement between two fixes, and turns a Location into a
 * LocationEvent. It also works on paths stored as flat lists of alternating latitude and longitude
 * values. Such a list can be simplified with Ramer–Douglas–Peucker, encoded as a polyline string,
 * or measured as a summed distance in meters.
 */
package com.brirobex.jimbo_experience_engine.utils;

import android.location.Location;
import android.os.Build;

import com.brirobex.jimbo_experience_engine.eventengine.EventProcessingPipelineKt;
import com.brirobex.jimbo_experience_engine.models.GeoFenceChange;
import com.brirobex.jimbo_experience_engine.models.LocationEvent;
import com.brirobex.jimbo_experience_engine.models.LocationMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.GeoFence;
import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle;
import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger;

public class LocationUtils {

    private static final String TAG = "LU";

    /**
     * Only circle geofences are handled; any other type is logged and counts as outside.
     */
    public static boolean insideGeofence(Location location, GeoTrigger trigger) {
        if (trigger.getGeofence() instanceof GeoFenceCircle) {
            return insideGeoFenceCircle(location, (GeoFenceCircle) trigger.getGeofence());
        } else {
            LogUtils.w(TAG, "!! Unknown geofence type: " + trigger.getGeofence());
            return false;
        }
    }

    public static boolean insideGeoFenceCircle(Location location, GeoFenceCircle circle) {
        float[] distance = new float[1];
        Location.distanceBetween(
                location.getLatitude(), location.getLongitude(),
                circle.getLocation().getLat(), circle.getLocation().getLng(),
                distance);
        // The radius is truncated to an int, and a result of 0 falls back to the default start
        // point radius. For example, a radius of 25.9 becomes 25 meters, and 0.6 becomes 0 and so
        // uses the default.
        float radius = circle.getRadius().intValue() == 0 ? EventProcessingPipelineKt.DEFAULT_START_POINT_GEOFENCE_RADIUS : circle.getRadius().intValue();
        return distance[0] <= radius;
    }

    /**
     * Compares the containment of the previous and the current fix. Outside then inside gives
     * ENTERING; inside then outside is the only case left for the final EXITING.
     */
    public static GeoFenceChange getGeofenceChange(Location oldLocation, Location newLocation, GeoFenceCircle circle) {
        boolean oldContained = LocationUtils.insideGeoFenceCircle(oldLocation, circle);
        boolean newContained = LocationUtils.insideGeoFenceCircle(newLocation, circle);

        if (!oldContained && !newContained)
            return GeoFenceChange.OUTSIDE;
        if (!oldContained && newContained)
            return GeoFenceChange.ENTERING;
        if (oldContained && newContained)
            return GeoFenceChange.INSIDE;

        return GeoFenceChange.EXITING;

    }

    /**
     * Applies the same circle test as insideGeoFenceCircle, but to a bare GeoFence instead of a
     * trigger's fence.
     */
    public static boolean insideGeofence(Location loc, GeoFence geofence) {
        if (geofence instanceof GeoFenceCircle) {
            float[] distance = new float[1];
            GeoFenceCircle circleGeofence = (GeoFenceCircle) geofence;
            Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), circleGeofence.getLocation().getLat(), circleGeofence.getLocation().getLng(), distance);
            float radius = circleGeofence.getRadius().intValue() == 0 ? EventProcessingPipelineKt.DEFAULT_START_POINT_GEOFENCE_RADIUS : circleGeofence.getRadius().intValue();
            return distance[0] <= radius;
        } else {
            LogUtils.w(TAG, "!! Unknown geofence type: " + geofence);
        }
        return false;
    }

    public static LocationEvent buildLocationEvent(Location newLocation, LocationMode locationMode) {
        LocationEvent locationEvent = new LocationEvent(
                newLocation.getLatitude(),
                newLocation.getLongitude(),
                newLocation.getAltitude(),
                newLocation.getAccuracy(),
                newLocation.getBearing(),
                newLocation.getTime() / 1000L,
                locationMode
        );
        // Bearing accuracy exists only from API 26, so on older devices it is not set on the
        // event.
        if (Build.VERSION.SDK_INT >= 26) {
            locationEvent.setBearingAccuracy(newLocation.getBearingAccuracyDegrees());
        }
        return locationEvent;
    }


    public static List<Double> ramerDouglasPeucker(List<Double> points, Double epsilon) {
        // n is the index of the last x value; for example, it is 4 for three points. A list
        // holding one point or none is returned as the same object.
        int n = points.size() - 2;
        if (n <= 0) {
            return points;
        }

        // Find the point with the maximum distance
        double dmax = 0;
        int index = 0;

        Double x1 = points.get(0);
        Double y1 = points.get(1);
        Double x2 = points.get(n);
        Double y2 = points.get(n + 1);

        // Visits the x index of each interior point; both endpoints are excluded.
        for (int i = 2; i < n; i = i + 2) {
            double d = perpendicularDistance(points.get(i), points.get(i + 1), x1, y1, x2, y2);
            if (d > dmax) {
                index = i;
                dmax = d;
            }
        }

        // Example: [0,0, 1,1, 2,0] has one interior point at distance 1 from the chord
        // (0,0)-(2,0). With epsilon 0.5 it splits at index 2 into [0,0,1,1] and [1,1,2,0] and
        // keeps all three points; with epsilon 1.5 it returns [0,0,2,0].
        List<Double> simplifiedList;
        // If max distance is greater than epsilon, recursively simplify
        if (dmax > epsilon) {
            // Recursive call
            List<Double> recResults1 = ramerDouglasPeucker(points.subList(0, index + 2), epsilon);
            List<Double> recResults2 = ramerDouglasPeucker(points.subList(index, n + 2), epsilon);

            // Build the result list; the split point ends the first part and starts the second
            simplifiedList = new ArrayList<>();
            simplifiedList.addAll(recResults1.subList(0, recResults1.size() - 2));
            simplifiedList.addAll(recResults2);
        } else {
            // Every interior point lies within epsilon of the chord, so only the two endpoints are
            // kept, in a new list.
            simplifiedList = new ArrayList<>(Arrays.asList(x1, y1, x2, y2));
        }
        return simplifiedList;
    }

    /**
     * Returns the squared distance; perpendicularDistance takes the square root at the end.
     */
    private static double distanceBetweenPoints(double vx, double vy, double wx, double wy) {
        return Math.pow(vx - wx, 2) + Math.pow(vy - wy, 2);
    }

    private static double distanceToSegmentSquared(double px, double py,
                                                   double vx, double vy, double wx, double wy) {
        double l2 = distanceBetweenPoints(vx, vy, wx, wy);

        // A zero-length segment is treated as the single point v, which also avoids dividing by
        // l2.
        if (l2 == 0) {
            return distanceBetweenPoints(px, py, vx, vy);
        }

        // t projects p onto the line through v and w, as a fraction of the segment. Below 0 the
        // nearest point is v, above 1 it is w, and otherwise it is the foot of the perpendicular.
        // For example, v=(0,0), w=(2,0) and p=(1,1) give t=0.5, nearest point (1,0) and squared
        // distance 1.
        double t = ((px - vx) * (wx - vx) + (py - vy) * (wy - vy)) / l2;

        if (t < 0) {
            return distanceBetweenPoints(px, py, vx, vy);
        }

        if (t > 1) {
            return distanceBetweenPoints(px, py, wx, wy);
        }

        return distanceBetweenPoints(px, py,
                vx + t * (wx - vx),
                vy + t * (wy - vy));
    }

    /**
     * Measures to the segment, not to the infinite line, so a point beyond an endpoint is measured
     * to that endpoint.
     */
    private static double perpendicularDistance(Double pxObj, Double pyObj, Double x1Obj, Double y1Obj, Double x2Obj, Double y2Obj) {
        double px = pxObj.doubleValue();
        double py = pyObj.doubleValue();
        double x1 = x1Obj.doubleValue();
        double y1 = y1Obj.doubleValue();
        double x2 = x2Obj.doubleValue();
        double y2 = y2Obj.doubleValue();

        return Math.sqrt(distanceToSegmentSquared(px, py, x1, y1, x2, y2));
    }

    /**
     * The second argument reaches the encoder as its scaling factor, not as a simplification
     * tolerance; null selects the factor 100000.
     */
    public static String encodeToLineString(List<Double> points, Double epsilon) {
        return PolylineEncoder.encode(points, epsilon);
    }

    public static String encodeToLineString(List<Double> points) {
        return encodeToLineString(points, null);
    }

    /**
     * Sums the distances in meters between consecutive latitude, longitude pairs; an empty list or
     * a single point gives 0.
     */
    public static double calculateDistance(List<Double> geometry) {
        double result = 0.0;

        Double lastLat = null;
        Double lastLng = null;
        float[] distance = new float[]{0f};
        for (int geoIndex = 0; geoIndex < geometry.size(); geoIndex += 2) {
            Double lat = geometry.get(geoIndex);
            Double lng = geometry.get(geoIndex + 1);
            if (lastLat != null) {
                // distanceBetween writes its result into distance[0], so the same array is reused
                // on each step.
                Location.distanceBetween(lat, lng, lastLat, lastLng, distance);
                result += distance[0];
            }
            lastLat = lat;
            lastLng = lng;
        }

        return result;
    }
}
