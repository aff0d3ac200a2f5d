/*
 * Point state for a geo trigger, keyed by that trigger's id.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger

class GeoTriggerData(private val geoTrigger: GeoTrigger) : PointData(geoTrigger.id) {
}
