/*
 * Emits a run-start tracking action and a store-as-done action the first time any content object
 * link is triggered. Both actions carry the experience's contentObjectId. initialize sets the
 * FIRST_MATCH_TRIGGERED flag to false. handleIfActions reads the flag, flips it to true and
 * returns the pair, so later calls return empty lists until initialize runs again.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.STORE_EXPERIENCE_AS_DONE
import com.brirobex.jimbo_experience_engine.eventengine.model.TRACK_RUN_START_ACTION

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

import org.json.JSONObject

class EnteringStartLocationHandler : BaseEventHandler() {
    override fun initialize(
        packedExperience: PackedExperience,
        experienceStateData: ExperienceStateData
    ) {
        // This overwrites unconditionally, unlike an init-if-absent, so every initialize restarts
        // the one-shot.
        experienceStateData.varData.setVarValue(FIRST_MATCH_TRIGGERED, false)
    }

    override fun handleIfActions(experienceStateData: ExperienceStateData): List<EngineAction> {
        val firstMatchTriggered = experienceStateData.varData.getVarValue(FIRST_MATCH_TRIGGERED) as Boolean
        if (!firstMatchTriggered) {
            // A single triggered link is enough: the count only has to be above zero.
            val triggeredObjects = experienceStateData.contentObjectLinksData.count { it.triggered }
            if (triggeredObjects > 0) {
                experienceStateData.varData.setVarValue(FIRST_MATCH_TRIGGERED, true)
                // The key is the same one FirstMatchEventHandler uses, so both handlers share one
                // flag on the same varData.
                val startAction = EngineAction(TRACK_RUN_START_ACTION, JSONObject(mapOf<String, Any>("id" to experienceStateData.contentObjectId)))
                val statisticsEvent = EngineAction( STORE_EXPERIENCE_AS_DONE, JSONObject(mapOf<String, Any>("id" to experienceStateData.contentObjectId)))
                return listOf(startAction, statisticsEvent)
            }
        }
        return emptyList()
    }
}
