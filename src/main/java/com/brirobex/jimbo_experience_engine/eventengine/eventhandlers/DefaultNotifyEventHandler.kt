package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent

class DefaultNotifyEventHandler : BaseEventHandler() {

    override fun handleOnAreaEnterEvent(
        geoFenceEvent: GeoFenceEvent,
        experienceStateData: ExperienceStateData
    ): List<EngineAction> {
        val eventData = geoFenceEvent.eventData
        // Other event names produce no action.
        if (eventData.eventName == "onEnterContentObjectLink") {
            val contentObjectLinkData = experienceStateData.getContentObjectLinkData(eventData.id)
            // Unknown link ids are ignored.
            if (contentObjectLinkData != null) {
                if (contentObjectLinkData.isNotTriggered && contentObjectLinkData.isFullyActive) {
                    // Marked triggered before returning, so later enters of the same link notify
                    // only once while the flag stays set.
                    contentObjectLinkData.setOnTriggered()
                    val notification = EngineAction("notifyOrShowContentObject", eventData.toValues())
                    return listOf(notification)
                }
            }
        }
        return emptyList()
    }
}
