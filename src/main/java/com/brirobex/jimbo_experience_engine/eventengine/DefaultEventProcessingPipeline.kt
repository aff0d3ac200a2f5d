/*
 * Turns geofence entries into engine actions by running each event through a fixed sequence of
 * location handlers, then adding follow-up actions. The five handlers are built with the pipeline.
 * They must receive the experience and the shared state in initializeEventHandlers, which the base
 * class calls from loadExperienceData, before any location change is handled. Actions are appended
 * in order: for each event the default notify, instruction and start-location handlers, then the
 * first-match handler, then the rating handler.
 */
package com.brirobex.jimbo_experience_engine.eventengine

import com.brirobex.jimbo_experience_engine.eventengine.eventhandlers.AskRatingEventHandler
import com.brirobex.jimbo_experience_engine.eventengine.eventhandlers.DefaultNotifyEventHandler
import com.brirobex.jimbo_experience_engine.eventengine.eventhandlers.EnteringStartLocationHandler
import com.brirobex.jimbo_experience_engine.eventengine.eventhandlers.FirstMatchEventHandler
import com.brirobex.jimbo_experience_engine.eventengine.eventhandlers.NotifyInstructionEventHandler
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.EventData
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

class DefaultEventProcessingPipeline(packedExperience: PackedExperience, experienceStateData: ExperienceStateData) : EventProcessingPipeline(packedExperience, experienceStateData) {

    private val defaultNotifyEventHandler = DefaultNotifyEventHandler()
    private val askRatingEventHandler = AskRatingEventHandler()
    private val firstMatchEventHandler = FirstMatchEventHandler()
    private val notifyInstructionEventHandler = NotifyInstructionEventHandler()
    private val enteringStartLocationHandler = EnteringStartLocationHandler()

    override fun initializeEventHandlers() {
        askRatingEventHandler.initialize(packedExperience, experienceStateData)
        defaultNotifyEventHandler.initialize(packedExperience, experienceStateData)
        firstMatchEventHandler.initialize(packedExperience, experienceStateData)
        notifyInstructionEventHandler.initialize(packedExperience, experienceStateData)
        enteringStartLocationHandler.initialize(packedExperience, experienceStateData)
    }

    override fun handleGeoFenceEvents(geoFenceEvents: List<GeoFenceEvent>): List<EngineAction> {
        val actions = mutableListOf<EngineAction>()
        // An empty event list skips both the per-event handlers and the first-match step, but the
        // rating check below still runs.
        if (geoFenceEvents.isNotEmpty()) {
            for (event in geoFenceEvents) {
                actions += defaultNotifyEventHandler.handleOnAreaEnterEvent(event, experienceStateData)
                actions += notifyInstructionEventHandler.handleOnAreaEnterEvent(event, experienceStateData)
                actions += enteringStartLocationHandler.handleOnAreaEnterEvent(event, experienceStateData)
            }
            // The first-match handler is consulted only when at least one area-enter handler
            // produced an action; two entered fences that yield no actions add nothing here.
            if (actions.isNotEmpty()) {
                actions += firstMatchEventHandler.handleIfActions(experienceStateData)
            }
        }
        // Runs on every location update, even when no fence was entered.
        actions += askRatingEventHandler.handleEachLocationChange(experienceStateData)
        return actions
    }

    /**
     * Content-object changes produce no actions in this pipeline.
     */
    override fun handleContentObjectChange(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        return listOf()
    }

}
