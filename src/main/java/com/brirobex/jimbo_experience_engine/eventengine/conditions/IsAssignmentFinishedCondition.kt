/*
 * Matches only when the event's id equals the configured id and the content object link stored
 * under that id is done; getString throws JSONException if either object lacks an id.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class IsAssignmentFinishedCondition(
    private val values: JSONObject
) : BaseCondition() {

    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        val eventComparableId = eventValues.getString("id")
        val referenceId = values.getString("id")

        if (eventComparableId == referenceId) {
            val contentObjectLinkData = experienceStateData.getContentObjectLinkData(referenceId)
            // An unknown id gives a null link, so the comparison with true yields false.
            return contentObjectLinkData?.isDone == true
        }
        return false
    }
}
