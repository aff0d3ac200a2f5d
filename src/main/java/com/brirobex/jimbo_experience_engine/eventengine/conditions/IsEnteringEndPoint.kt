/*
 * Matches when the event's id names an end point in the experience state that is not yet
 * triggered, and only once all assignments are done.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class IsEnteringEndPoint : BaseCondition() {

    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        val eventComparableId = eventValues.getString("id")
        val endPointData = experienceStateData.getEndPointData(eventComparableId)
        return endPointData != null && endPointData.isNotTriggered && experienceStateData.areAllAssignmentsDone()
    }
}
