/*
 * Matches when the event id equals the configured id and the content object link under that id is
 * untriggered, not done and active.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class IsEnteringNotTriggeredActiveAssignment(private val values: JSONObject) : BaseCondition() {

    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        val eventComparableId = eventValues.getString("id")
        val referenceId = values.getString("id")

        if (referenceId == eventComparableId) {
            val contentObjectLinkData = experienceStateData.getContentObjectLinkData(referenceId)
            // A null link fails the first test and && stops there, so isDone and active are read
            // only on an existing link.
            return contentObjectLinkData?.isNotTriggered == true && !contentObjectLinkData.isDone && contentObjectLinkData.active
        }
        return false
    }
}
