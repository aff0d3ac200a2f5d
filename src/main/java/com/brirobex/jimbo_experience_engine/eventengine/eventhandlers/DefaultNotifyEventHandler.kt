/*
 * Turns geofence enter events for content object links into a notify-or-show action. An event
 * qualifies only if it is named ON_ENTER_CONTENT_OBJECT_LINK_EVENT and its link exists, is
 * untriggered and is fully active. The link is marked triggered, so entering the same area again
 * emits nothing.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent
import com.brirobex.jimbo_experience_engine.eventengine.model.NOTIFY_OR_SHOW_CONTENT_OBJECT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_CONTENT_OBJECT_LINK_EVENT

class DefaultNotifyEventHandler : BaseEventHandler() {

    override fun handleOnAreaEnterEvent(
        geoFenceEvent: GeoFenceEvent,
        experienceStateData: ExperienceStateData
    ): List<EngineAction> {
        val eventData = geoFenceEvent.eventData
        if (eventData.eventName == ON_ENTER_CONTENT_OBJECT_LINK_EVENT) {
            val contentObjectLinkData = experienceStateData.getContentObjectLinkData(eventData.id)
            if (contentObjectLinkData != null) {
                // Other event names, unknown ids, and links that are already triggered or not
                // fully active all fall through to the empty list.
                if (contentObjectLinkData.isNotTriggered && contentObjectLinkData.isFullyActive) {
                    contentObjectLinkData.setOnTriggered()
                    val notification = EngineAction(NOTIFY_OR_SHOW_CONTENT_OBJECT, eventData.toValues())
                    return listOf(notification)
                }
            }
        }
        return emptyList()
    }
}
