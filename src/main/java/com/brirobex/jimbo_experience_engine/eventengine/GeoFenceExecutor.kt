/*
 * Detects when the device enters circular geofences. The executor keeps the registered fences and
 * the last location it saw. Each update classifies every fence by comparing the old and new
 * positions, stores that state on the fence data, and returns events only for fences being
 * entered.
 */
package com.brirobex.jimbo_experience_engine.eventengine

import android.location.Location

import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceChange
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent

import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle

class GeoFenceExecutor {
    private val geoFencesData = mutableListOf<GeoFenceData>()

    /**
     * Null until the first update, so that update treats every fence as previously outside.
     */
    var previousLocation: Location? = null

    fun addGeoFenceData(geoFenceData: GeoFenceData) {
        geoFencesData.add(geoFenceData)
    }

    fun handleLocationChange(newLocation: Location): List<GeoFenceEvent> {
        val result = mutableListOf<GeoFenceEvent>()
        for (geoFenceData in geoFencesData) {
            val newState = geoFenceData.geoFenceCircle.getState(previousLocation, newLocation)
            geoFenceData.geoFenceChange = newState
            if (newState == GeoFenceChange.entering) {
                result.add(GeoFenceEvent(newState, geoFenceData.eventData))
            }
        }
        // Updated only after the loop, so every fence is compared against the same earlier
        // position.
        previousLocation = newLocation
        return result
    }
}

/**
 * distanceBetween writes the distance in meters into results[0]. The boundary counts as inside, so
 * with a zero radius falling back to 20 m, a point 20 m away is inside.
 */
fun GeoFenceCircle.isInside(newLocation: Location): Boolean {
    val results = FloatArray(1)
    Location.distanceBetween(
        newLocation.latitude,
        newLocation.longitude,
        this.location.lat,
        this.location.lng,
        results
    )
    val distanceInMeters = results[0]

    // A missing or zero radius falls back to the default radius
    val effectiveRadius =
        if (radius == null || radius == 0) DEFAULT_START_POINT_GEOFENCE_RADIUS else radius!!
    return distanceInMeters <= effectiveRadius.toFloat()
}

/**
 * A null previous location counts as outside, so the result is entering or outside, never exiting.
 * For example, positions 25 m and then 10 m from a 20 m fence give entering.
 */
fun GeoFenceCircle.getState(previousLocation: Location?, newLocation: Location): GeoFenceChange {
    val wasInside = previousLocation?.let { isInside(it) } ?: false
    val isInside = isInside(newLocation)
    return when {
        !wasInside && isInside -> GeoFenceChange.entering
        wasInside && !isInside -> GeoFenceChange.exiting
        !wasInside && !isInside -> GeoFenceChange.outside
        else -> GeoFenceChange.inside
    }
}
