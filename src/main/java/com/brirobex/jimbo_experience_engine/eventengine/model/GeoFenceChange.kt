/*
 * Four positions relative to a geofence, from outside through exiting.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

enum class GeoFenceChange {
    outside,
    entering,
    inside,
    exiting
}
