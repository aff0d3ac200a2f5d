package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

/**
 * Id-based subclasses return false when the referenced state is missing, but throw JSONException
 * when the "id" key itself is absent.
 */
abstract class BaseCondition {
    /**
     * Evaluates the condition based on the provided event values and current experience state.
     *
     * @param eventValues JSON object containing the values from the triggering event.
     * @param experienceStateData Current state of the experience, which may influence the condition's outcome.
     * @return `true` if the condition is met; otherwise, `false`.
     */
    abstract fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean
}
