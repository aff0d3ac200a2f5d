/*
 * Base for pipelines that turn device location updates into engine actions for one packed
 * experience. loadExperienceData must run once before any location update. It registers every
 * circular fence with a private GeoFenceExecutor and then lets the subclass initialize its
 * handlers. Each handleLocationChange asks the executor which fences were just entered and hands
 * those events to the subclass's handleGeoFenceEvents. The experience and the shared state object
 * are held here and read by subclasses and their handlers.
 */
package com.brirobex.jimbo_experience_engine.eventengine

import com.brirobex.jimbo_experience_engine.eventengine.model.END_POINT
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.EventData
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEventData
import com.brirobex.jimbo_experience_engine.eventengine.model.MAIN_START_POINT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_CONTENT_OBJECT_LINK_EVENT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_END_POINT_EVENT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_GEO_FENCE_EVENT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_INSTRUCTION_EVENT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_START_POINT_EVENT

import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience

/**
 * Radius, compared in meters, that start and end point fences receive, and that isInside uses when
 * a fence has no radius or a zero one.
 */
const val DEFAULT_START_POINT_GEOFENCE_RADIUS = 20
abstract class EventProcessingPipeline(protected val packedExperience: PackedExperience,
                                       val experienceStateData: ExperienceStateData
) {
    private val geoFenceExecutor = GeoFenceExecutor()

    /**
     * Fences are registered before handlers are initialized; each call appends all fences again,
     * so a second call would report each entry twice.
     */
    fun loadExperienceData() {
        loadGeoTriggers(packedExperience)
        initializeEventHandlers()
    }

    /**
     * Circular geotriggers are keyed by their content-object link id when it is set and by their
     * own id otherwise. Circular instruction fences are keyed by instruction id. Start and end
     * points get a generated circle of the default radius. Non-circular fences and points of any
     * other type are not registered.
     */
    private fun loadGeoTriggers(experience: PackedExperience) {
        for (geoTrigger in experience.geotriggers) {
            if (geoTrigger.geofence is GeoFenceCircle && geoTrigger.contentobjectlinkid != null) {
                val linkId = geoTrigger.contentobjectlinkid
                val eventData = GeoFenceEventData(linkId, ON_ENTER_CONTENT_OBJECT_LINK_EVENT)
                val geoFenceData = GeoFenceData(geoTrigger.geofence as GeoFenceCircle, eventData)
                geoFenceExecutor.addGeoFenceData(geoFenceData)
            }
            if (geoTrigger.geofence is GeoFenceCircle && geoTrigger.contentobjectlinkid == null) {
                val geoTriggerId = geoTrigger.id
                val eventData = GeoFenceEventData(geoTriggerId, ON_ENTER_GEO_FENCE_EVENT)
                val geoFenceData = GeoFenceData(geoTrigger.geofence as GeoFenceCircle, eventData)
                geoFenceExecutor.addGeoFenceData(geoFenceData)
            }
        }

        for (instruction in experience.experienceinstructions.instructions) {
            if (instruction.geofence is GeoFenceCircle) {
                val eventData = GeoFenceEventData(instruction.id, ON_ENTER_INSTRUCTION_EVENT)
                val geoFenceData = GeoFenceData(instruction.geofence as GeoFenceCircle, eventData)
                geoFenceExecutor.addGeoFenceData(geoFenceData)
            }
        }

        for (point in experience.points) {
            if (point.type == MAIN_START_POINT) {
                // The point's id serves as both the fence id and the event id.
                val geoFenceCircle = GeoFenceCircle(point.id, point.location, DEFAULT_START_POINT_GEOFENCE_RADIUS)
                val eventData = GeoFenceEventData(point.id, ON_ENTER_START_POINT_EVENT)
                val geoFenceData = GeoFenceData(geoFenceCircle, eventData)
                geoFenceExecutor.addGeoFenceData(geoFenceData)
            } else if (point.type == END_POINT) {
                val geoFenceCircle = GeoFenceCircle(point.id, point.location, DEFAULT_START_POINT_GEOFENCE_RADIUS)
                val eventData = GeoFenceEventData(point.id, ON_ENTER_END_POINT_EVENT)
                val geoFenceData = GeoFenceData(geoFenceCircle, eventData)
                geoFenceExecutor.addGeoFenceData(geoFenceData)
            }

        }

    }

    /**
     * Because the executor starts with no previous location, the first call reports every fence
     * that contains the location as entered.
     */
    fun handleLocationChange(location: android.location.Location): List<EngineAction> {
        return handleGeoFenceEvents(geoFenceExecutor.handleLocationChange(location))
    }

    abstract fun initializeEventHandlers()

    /**
     * Receives only entering events, and an empty list when none was entered.
     */
    abstract fun handleGeoFenceEvents(geoFenceEvents: List<GeoFenceEvent>): List<EngineAction>
    /**
     * Both defaults return no actions; only subclasses that override them react to content-object
     * changes or to the game opening.
     */
    open fun handleContentObjectChange(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        return listOf()
    }
    open fun handleOnGameOpen(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        return listOf()
    }
}
