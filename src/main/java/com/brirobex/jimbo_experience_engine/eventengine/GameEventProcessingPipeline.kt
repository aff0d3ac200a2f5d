/*
 * Handles game experiences by sending every kind of input to one GameNotifyEventHandler: fence
 * entries, content-object state changes and game opening. Fence entries use the pipeline's own
 * state object, while the other two calls pass on the state the caller supplies. Actions from
 * several entered fences are concatenated in event order.
 */
package com.brirobex.jimbo_experience_engine.eventengine

import com.brirobex.jimbo_experience_engine.eventengine.eventhandlers.GameNotifyEventHandler
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.EventData
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

class GameEventProcessingPipeline(
    packedExperience: PackedExperience,
    experienceStateData: ExperienceStateData
) : EventProcessingPipeline(packedExperience, experienceStateData) {

    private val gameNotifyEventHandler = GameNotifyEventHandler()

    /**
     * Must run before any event is handled; the base class calls it from loadExperienceData.
     */
    override fun initializeEventHandlers() {
        gameNotifyEventHandler.initialize(packedExperience, experienceStateData)
    }

    override fun handleGeoFenceEvents(geoFenceEvents: List<GeoFenceEvent>): List<EngineAction> {
        val actions = mutableListOf<EngineAction>()
        // With no entered fence the result is empty; nothing else runs on a plain location update.
        if (geoFenceEvents.isNotEmpty()) {
            for (event in geoFenceEvents) {
                actions += gameNotifyEventHandler.handleOnAreaEnterEvent(event, experienceStateData)
            }
        }
        return actions
    }

    override fun handleContentObjectChange(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        return gameNotifyEventHandler.handleContentObjectStateChange(eventData, experienceStateData)
    }

    override fun handleOnGameOpen(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        return gameNotifyEventHandler.handleOnGameOpen(eventData, experienceStateData)
    }
}
