package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.EventData
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent

import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

import org.json.JSONException

/**
 * Every hook defaults to doing nothing and returning an empty list, so a handler overrides only
 * the events it reacts to.
 */
abstract class BaseEventHandler {
    /**
     * Seed here any varData entries that other hooks cast, since those casts throw when the entry
     * is missing.
     */
    open fun initialize(packedExperience: PackedExperience, experienceStateData: ExperienceStateData) {}

    /**
     * Process a geofence area enter event and return the resulting actions.
     *
     * @param geoFenceEvent the geofence event containing the event data
     * @param experienceStateData The experience state data. Can be used to look up the
     * triggered-state of geoTriggers / startPoints / Assignments etc. for more granular event handling.
     *
     * @return The EngineActions resulting from the event,
     * or an empty list if no action is needed
     */
    @Throws(JSONException::class)
    open fun handleOnAreaEnterEvent(geoFenceEvent: GeoFenceEvent, experienceStateData: ExperienceStateData): List<EngineAction> { return emptyList() }

    /**
     * Process an if action and return the resulting actions.
     *
     * @param experienceStateData The experience state data. Can be used to look up the
     * triggered-state of geoTriggers / startPoints / Assignments etc. for more granular event handling.
     * @return The EngineActions resulting from the event,
     * or an empty list if no action is needed
     */
    open fun handleIfActions(experienceStateData: ExperienceStateData): List<EngineAction> { return emptyList() }

    /**
     * Handles a change of the user's location.
     * The function should return a list of EngineActions to be handled by the app.
     * The function is also responsible for toggling specific flags, if this is required
     *
     * @param experienceStateData The experience state data. Can be used to look up the
     * triggered-state of geoTriggers / startPoints / Assignments etc.
     * @return The EngineActions that should be processed. Empty if no actions should be executed.
     */
    open fun handleEachLocationChange(experienceStateData: ExperienceStateData): List<EngineAction> { return emptyList() }

    /**
     * Handles the event that the user enters a location, snaps a picture etc.
     * The function should return a list of EngineActions to be handled by the app.
     * The function is also responsible for toggling specific flags, if this is required
     *
     * @param eventData The eventData as communicated to the ui. Among others, these values dictate what
     * action is communicated to the ui.
     * @return The EngineActions that should be processed. Empty if no actions should be executed.
     */
    open fun handleContentObjectStateChange(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> { return emptyList() }

}
