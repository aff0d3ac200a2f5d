/*
 * A condition that never matches: evaluateCondition returns false for any event values and state.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class NotFoundCondition: BaseCondition() {
    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        return false
    }
}
