/*
 * Turns entry into an instruction geofence into one NOTIFY_OR_SHOW_INSTRUCTION action with the
 * instruction's id, only the first time an active instruction is entered.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEventData
import com.brirobex.jimbo_experience_engine.eventengine.model.NOTIFY_OR_SHOW_INSTRUCTION
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_INSTRUCTION_EVENT
import org.json.JSONObject
import java.util.Date

class NotifyInstructionEventHandler : BaseEventHandler() {
    override fun handleOnAreaEnterEvent(geoFenceEvent: GeoFenceEvent, experienceStateData: ExperienceStateData): List<EngineAction> {
        val eventData: GeoFenceEventData = geoFenceEvent.eventData
        return if (eventData.eventName == ON_ENTER_INSTRUCTION_EVENT) {
            // The result is used without a null check.
            val instructionData = experienceStateData.getInstructionData(eventData.id)
            // Setting triggered makes later entries fail isNotTriggered and return an empty list.
            // An inactive instruction is left untriggered, so it can still notify after it becomes
            // active.
            if (instructionData.isNotTriggered && instructionData.active) {
                instructionData.triggered = true
                instructionData.triggeredTimestamp = Date().time
                val eventAsParam = JSONObject()
                eventAsParam.put("id", instructionData.id)
                val eventAction = EngineAction(NOTIFY_OR_SHOW_INSTRUCTION, eventAsParam)
                listOf(eventAction)
            } else {
                emptyList()
            }
        } else
            emptyList()
    }
}
