/*
 * Emits a run-start tracking action and a store-as-done action, both carrying the experience's
 * contentObjectId, once any content object link becomes triggered. initialize sets the
 * FIRST_MATCH_TRIGGERED flag to false. handleIfActions checks it, sets it to true and returns both
 * actions, so only the first matching call produces them until the next initialize.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.STORE_EXPERIENCE_AS_DONE
import com.brirobex.jimbo_experience_engine.eventengine.model.TRACK_RUN_START_ACTION

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

import org.json.JSONObject

class FirstMatchEventHandler : BaseEventHandler() {
    override fun initialize(
        packedExperience: PackedExperience,
        experienceStateData: ExperienceStateData
    ) {
        // The flag is overwritten rather than initialized only if absent, and the read below casts
        // it to Boolean, so initialize must run first.
        experienceStateData.varData.setVarValue(FIRST_MATCH_TRIGGERED, false)
    }

    override fun handleIfActions(experienceStateData: ExperienceStateData): List<EngineAction> {
        val firstMatchTriggered = experienceStateData.varData.getVarValue(FIRST_MATCH_TRIGGERED) as Boolean
        if (!firstMatchTriggered) {
            val triggeredObjects = experienceStateData.contentObjectLinksData.count { it.triggered }
            // Any one triggered link suffices, since the count only has to be above zero.
            if (triggeredObjects > 0) {
                experienceStateData.varData.setVarValue(FIRST_MATCH_TRIGGERED, true)
                val startAction = EngineAction(TRACK_RUN_START_ACTION, JSONObject(mapOf<String, Any>("id" to experienceStateData.contentObjectId)))
                val statisticsEvent = EngineAction(STORE_EXPERIENCE_AS_DONE, JSONObject(mapOf<String, Any>("id" to experienceStateData.contentObjectId)))
                // The list order is fixed: the start-tracking action comes before the
                // store-as-done action.
                return listOf(startAction, statisticsEvent)
            }
        }
        return emptyList()
    }
}
