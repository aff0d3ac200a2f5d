/*
 * Notifies content object links only in their list order. A stored index in variable data names
 * the next link whose geofence entry counts, and entering any other link does nothing. initialize
 * seeds the index at zero if it is absent. Each matching entry marks the link triggered, advances
 * the index by one and returns one NOTIFY_OR_SHOW_CONTENT_OBJECT action.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEventData
import com.brirobex.jimbo_experience_engine.eventengine.model.NOTIFY_OR_SHOW_CONTENT_OBJECT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_CONTENT_OBJECT_LINK_EVENT
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience
import org.json.JSONObject
import java.util.Date

class NotifyInOrderEventHandler : BaseEventHandler() {

    override fun initialize(packedExperience: PackedExperience, experienceStateData: ExperienceStateData) {
        experienceStateData.varData.initVariableIfNotExists(IN_ORDER_CURRENT_INDEX,0)
    }

    override fun handleOnAreaEnterEvent(geoFenceEvent: GeoFenceEvent, experienceStateData: ExperienceStateData): List<EngineAction> {
        val eventData: GeoFenceEventData = geoFenceEvent.eventData
        if (eventData.eventName == ON_ENTER_CONTENT_OBJECT_LINK_EVENT) {
            // The cast relies on initialize having stored an Int under this key.
            val currentIndex = (experienceStateData.varData.getVarValue(IN_ORDER_CURRENT_INDEX) as Int)
            // indexOfFirst gives -1 for an unknown id, which never equals the index because it
            // starts at 0 and only grows. For example, with links [a, b, c] and index 1, entering
            // c gives 2 and is ignored, while entering b gives 1, notifies and stores 2.
            val index = experienceStateData.contentObjectLinksData.indexOfFirst { it.contentObjectLinkId == eventData.id }

            if(currentIndex == index){
                val contentObjectLinkData = experienceStateData.getContentObjectLinkData(eventData.id)
                if (contentObjectLinkData != null) {
                    contentObjectLinkData.triggered = true
                    contentObjectLinkData.triggeredTimestamp = Date().time
                    // Once the index reaches the list size, no further entry can match.
                    experienceStateData.varData.setVarValue(IN_ORDER_CURRENT_INDEX, currentIndex + 1)
                    val data = JSONObject()
                    data.put("id", contentObjectLinkData.contentObjectLinkId)
                    return listOf(EngineAction(NOTIFY_OR_SHOW_CONTENT_OBJECT, data))
                }

            }

        }
        return emptyList()
    }
}

const val IN_ORDER_CURRENT_INDEX = "inOrderCurrentIndex"
