/*
 * Wraps a content event action. Its condition is converted once at construction, and a missing
 * condition means always true. Its command actions are turned into engine actions on request.
 */
package com.brirobex.jimbo_experience_engine.eventengine.wrapper

import com.brirobex.jimbo_experience_engine.eventengine.conditions.BaseCondition
import com.brirobex.jimbo_experience_engine.eventengine.conditions.TrueCondition
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import nl.solleria.jimbo.objects.content_objects_model.CommandAction
import nl.solleria.jimbo.objects.content_objects_model.EventAction

import org.json.JSONObject

class EventActionWrapper(private val eventAction: EventAction) {
    val condition: BaseCondition = if (eventAction.condition != null) wrapCondition(eventAction.condition) else TrueCondition()

    fun createEngineActions(engineValue: JSONObject, experienceStateData: ExperienceStateData): List<EngineAction> {
        // Throws NullPointerException if the action list is null; the one-argument call below
        // resolves to the top-level createEngineActions.
        val actions: List<CommandAction> = eventAction.getActions()!!
        return createEngineActions(actions)
    }
}
