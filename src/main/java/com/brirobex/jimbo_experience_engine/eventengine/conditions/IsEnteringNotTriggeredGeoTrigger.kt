/*
 * Matches when the event id equals the configured id and the geo trigger stored under that id is
 * untriggered, not done and active.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class IsEnteringNotTriggeredGeoTrigger(
    private val values: JSONObject
) : BaseCondition() {

    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        val eventComparableId = eventValues.getString("id")
        val referenceId = values.getString("id")
        if (eventComparableId == referenceId) {
            val geoTriggerData = experienceStateData.getGeoTriggerData(referenceId)
            // A missing geo trigger fails the first test, so the && chain stops before reading its
            // other flags.
            return geoTriggerData?.isNotTriggered  == true && !geoTriggerData.isDone && geoTriggerData.active
        }
        return false
    }
}
