/*
 * Immutable pairing of a geofence change with the event data it reports.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

class GeoFenceEvent(val change: GeoFenceChange, val eventData: GeoFenceEventData)
