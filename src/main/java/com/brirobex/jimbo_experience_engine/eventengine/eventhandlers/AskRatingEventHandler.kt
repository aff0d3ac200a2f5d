/*
 * Emits a single ask-rating action once the share of done content object links exceeds
 * FINISHED_OBJECTS_PERCENTAGE_FOR_RATING. initialize seeds the ASKED_RATING flag in varData only
 * if it is absent, so a stored true survives re-initialization. Each location change reads that
 * flag and casts it to Boolean, so initialize must run before handleEachLocationChange.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.ASK_RATING_ACTION
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

import org.json.JSONObject

class AskRatingEventHandler : BaseEventHandler() {

    override fun initialize(packedExperience: PackedExperience, experienceStateData: ExperienceStateData) {
        experienceStateData.varData.initVariableIfNotExists(ASKED_RATING, false)
    }

    override fun handleEachLocationChange(experienceStateData: ExperienceStateData): List<EngineAction> {
        val askedRating = experienceStateData.varData.getVarValue(ASKED_RATING) as Boolean
        if (!askedRating) {
            val totalObjects = experienceStateData.contentObjectLinksData.size
            val finishedObjects =
                experienceStateData.contentObjectLinksData.count { it.isDone }
            // With 3 links and 2 done, 2/3 is about 0.667, which is not above 0.67, so no action
            // results; 3 of 4 done (0.75) triggers it. The totalObjects check avoids dividing by
            // zero.
            if (totalObjects > 0 && (finishedObjects.toFloat() / totalObjects) > FINISHED_OBJECTS_PERCENTAGE_FOR_RATING) {
                // The flag is set before the action is returned, so later location changes return
                // empty lists.
                experienceStateData.varData.setVarValue(ASKED_RATING, true)
                val ratingAction = EngineAction(ASK_RATING_ACTION, JSONObject())
                return listOf(ratingAction)
            }
        }
        return emptyList()
    }
}
