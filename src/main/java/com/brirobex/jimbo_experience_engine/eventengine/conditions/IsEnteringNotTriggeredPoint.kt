/*
 * Matches when the event's id names a start point that is not yet triggered; an unknown id falls
 * to the elvis default of false.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class IsEnteringNotTriggeredPoint : BaseCondition() {

    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        val referenceId = eventValues.getString("id")
        val point = experienceStateData.getStartPointData(referenceId)

        return point?.isNotTriggered ?: false
    }
}
