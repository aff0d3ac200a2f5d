/*
 * Immutable wrapper exposing a single TraveledPath through one getter.
 */
package com.brirobex.jimbo_experience_engine.models;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger;

public class PathGeoTriggerUpdate {

    private final TraveledPath traveledPath;

    public PathGeoTriggerUpdate(TraveledPath traveledPath, List<GeoTrigger> triggersInRange) {
        this.traveledPath = traveledPath;

    }

    public TraveledPath getTraveledPath() {
        return traveledPath;
    }
}
