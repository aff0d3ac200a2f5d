/*
 * Pairs a geofence circle with its event data; geoFenceChange starts null and can be set later.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle

class GeoFenceData(val geoFenceCircle: GeoFenceCircle, val eventData: GeoFenceEventData) {

    var geoFenceChange: GeoFenceChange? = null
}
