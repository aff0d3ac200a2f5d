/*
 * A condition that always matches: evaluateCondition returns true for any event values and state.
 */
package com.brirobex.jimbo_experience_engine.eventengine.conditions

import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData

import org.json.JSONObject

class TrueCondition : BaseCondition() {

    override fun evaluateCondition(eventValues: JSONObject, experienceStateData: ExperienceStateData): Boolean {
        return true
    }
}
