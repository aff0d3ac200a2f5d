/*
 * Four geofence transition states, with no behaviour attached.
 */
package com.brirobex.jimbo_experience_engine.models;

public enum GeoFenceChange {
    OUTSIDE,
    ENTERING,
    INSIDE,
    EXITING
}
