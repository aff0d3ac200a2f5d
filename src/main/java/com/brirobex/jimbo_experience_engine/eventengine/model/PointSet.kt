/*
 * Enumerates five point groups; the constants are lowercase, so name() returns exactly these
 * strings.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

enum class PointSet {
    instructions,
    startPoints,
    endPoints,
    contentObjectLinkPoints,
    geoTriggerPoints
}
