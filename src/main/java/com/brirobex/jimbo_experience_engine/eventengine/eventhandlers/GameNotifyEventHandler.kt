/*
 * Turns geofence entries, content-object state changes and game opening into lists of EngineAction
 * for a game experience. initialize sorts the experience's configured event handlers into one list
 * per event name, and it must run before the handle methods, which only read those lists and the
 * flag it seeds. Geofence entries run the list for that kind of point, and a point's triggered
 * mark lets handlers fire for it only once. State changes run the finish-assignment handlers. The
 * first time every assignment is done, they also run the finish-all handlers and a store-as-done
 * action, guarded by a flag kept in the experience's variable data.
 */
package com.brirobex.jimbo_experience_engine.eventengine.eventhandlers

import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.EventData
import com.brirobex.jimbo_experience_engine.eventengine.model.ExperienceStateData
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEvent
import com.brirobex.jimbo_experience_engine.eventengine.model.GeoFenceEventData
import com.brirobex.jimbo_experience_engine.eventengine.model.NOTIFY_OR_SHOW_ASSIGNMENT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_CONTENT_OBJECT_LINK_EVENT
import com.brirobex.jimbo_experience_engine.eventengine.model.ON_ENTER_GEO_FENCE_EVENT
import com.brirobex.jimbo_experience_engine.eventengine.model.PointSet
import com.brirobex.jimbo_experience_engine.eventengine.model.STORE_EXPERIENCE_AS_DONE
import com.brirobex.jimbo_experience_engine.eventengine.wrapper.EngineEventHandlerWrapper
import com.brirobex.jimbo_experience_engine.utils.ContentRoleHelper
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience
import nl.solleria.jimbo.objects.content_objects_roles.EngineEventHandling
import org.json.JSONObject

class GameNotifyEventHandler : BaseEventHandler() {

    /**
     * Each list keeps its wrappers in configuration order, and the handlers run in that order. The
     * lists are only ever appended to, and nothing here clears them.
     */
    private val onGameOpenEventHandlers = mutableListOf<EngineEventHandlerWrapper>()
    private val startPointEventHandlers = mutableListOf<EngineEventHandlerWrapper>()
    private val endPointEventHandlers = mutableListOf<EngineEventHandlerWrapper>()
    private val gamePointEventHandlers = mutableListOf<EngineEventHandlerWrapper>()
    private val finishAssignmentEventHandlers = mutableListOf<EngineEventHandlerWrapper>()
    private val finishAllAssignmentsEventHandlers = mutableListOf<EngineEventHandlerWrapper>()
    private val onEnterGeoTriggerEventHandlers = mutableListOf<EngineEventHandlerWrapper>()

    override fun initialize(packedExperience: PackedExperience, experienceStateData: ExperienceStateData) {
        // The flag is seeded as false only when it is absent, so restored state that has already
        // reported the finish keeps true and skips the finish-all branch.
        experienceStateData.varData.initVariableIfNotExists(NOTIFIED_SCORE, false)
        // A null result or a role of another type makes this cast throw.
        val eventhandlingContentObjectRole = ContentRoleHelper.getContentRole(packedExperience, EngineEventHandling::class.java) as EngineEventHandling
        for (engineEventHandler in eventhandlingContentObjectRole.eventhandlers) {
            // A null entry in eventhandlers makes the !! throw a NullPointerException.
            val eventHandlerWrapper = EngineEventHandlerWrapper(engineEventHandler!!)
            // A wrapper whose event name matches none of the seven constants is dropped.
            // ON_ENTER_ASSIGNMENT handlers serve content object link entries.
            when (eventHandlerWrapper.eventName) {
                ON_GAME_OPEN -> onGameOpenEventHandlers.add(eventHandlerWrapper)
                ON_ENTER_START_POINT -> startPointEventHandlers.add(eventHandlerWrapper)
                ON_ENTER_END_POINT -> endPointEventHandlers.add(eventHandlerWrapper)
                ON_ENTER_ASSIGNMENT -> gamePointEventHandlers.add(eventHandlerWrapper)
                ON_FINISH_ASSIGNMENT -> finishAssignmentEventHandlers.add(eventHandlerWrapper)
                ON_FINISH_ALL_ASSIGNMENTS -> finishAllAssignmentsEventHandlers.add(eventHandlerWrapper)
                ON_ENTER_INDEPENDENT_GEO_TRIGGER -> onEnterGeoTriggerEventHandlers.add(eventHandlerWrapper)
            }
        }
    }

    /**
     * Each branch passes the PointSet in which the entered id's trigger state is looked up.
     * Unrecognised event names produce an empty list.
     */
    override fun handleOnAreaEnterEvent(geoFenceEvent: GeoFenceEvent, experienceStateData: ExperienceStateData): List<EngineAction> {
        val eventData: GeoFenceEventData = geoFenceEvent.eventData
        if (eventData.eventName == ON_ENTER_CONTENT_OBJECT_LINK_EVENT) {
            val result = mutableListOf<EngineAction>()
            // Configured handlers run first, so their actions come before the default
            // NOTIFY_OR_SHOW_ASSIGNMENT action in the result.
            result.addAll(runGeoEventHandlers(gamePointEventHandlers, eventData, experienceStateData, PointSet.contentObjectLinkPoints))
            result.addAll(handleDefaultOnEnterAssignment(eventData, experienceStateData))
            return result
        } else if (eventData.eventName == ON_ENTER_START_POINT) {
            return runGeoEventHandlers(startPointEventHandlers, eventData, experienceStateData, PointSet.startPoints)
        } else if (eventData.eventName == ON_ENTER_END_POINT) {
            return runGeoEventHandlers(endPointEventHandlers, eventData, experienceStateData, PointSet.endPoints)
        } else if (eventData.eventName == ON_ENTER_GEO_FENCE_EVENT) {
            return runGeoEventHandlers(onEnterGeoTriggerEventHandlers, eventData, experienceStateData, PointSet.geoTriggerPoints)
        }
        return emptyList()
    }

    /**
     * Emits a single action with the link id only when the link exists, is active, is not done and
     * is not yet triggered. setOnTriggered makes later entries to the same link return an empty
     * list.
     */
    private fun handleDefaultOnEnterAssignment(eventData: GeoFenceEventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        val result = mutableListOf<EngineAction>()
        val contentObjectLinkId = eventData.id
        val contentObjectLinkData = experienceStateData.getContentObjectLinkData(contentObjectLinkId)
        if (contentObjectLinkData != null && contentObjectLinkData.isNotTriggered && !contentObjectLinkData.isDone && contentObjectLinkData.active) {
            contentObjectLinkData.setOnTriggered()
            val data = JSONObject()
            data.put("id", contentObjectLinkId)
            val eventAction = EngineAction(NOTIFY_OR_SHOW_ASSIGNMENT, data)
            result.add(eventAction)
        }
        return result
    }


    /**
     * Handlers are tried in list order. The first one whose condition holds while the point is
     * still untriggered marks the point and adds its actions. For example, with A (condition
     * false) and B (true) on a fresh point, A is skipped and B fires. Any later handler, and any
     * later entry, then finds the point triggered and adds nothing. An id with no point data
     * yields nothing.
     */
    private fun runGeoEventHandlers(eventHandlerWrappers: MutableList<EngineEventHandlerWrapper>, eventData: GeoFenceEventData, experienceStateData: ExperienceStateData, pointSet: PointSet): List<EngineAction> {
        val eventAsParams = eventData.toValues()
        val result = mutableListOf<EngineAction>()
        for (eventHandlerWrapper in eventHandlerWrappers) {
            val eventAction = eventHandlerWrapper.eventAction
            if (eventAction.condition.evaluateCondition(eventAsParams, experienceStateData)) {
                // The lookup happens inside the loop, so a handler sees the triggered mark that an
                // earlier handler set.
                val pointData = experienceStateData.getPointData(eventData.id, pointSet)
                if (pointData != null && pointData.isNotTriggered) {
                    pointData.setOnTriggered()
                    result.addAll(eventAction.createEngineActions(eventAsParams, experienceStateData))
                }
            }
        }
        return result
    }

    /**
     * Finish-assignment handlers run on every state change, whether or not all assignments are
     * done.
     */
    override fun handleContentObjectStateChange(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        val result = mutableListOf<EngineAction>()
        runEventHandler(finishAssignmentEventHandlers, eventData, experienceStateData, result)
        val allAssignmentsDone = experienceStateData.areAllAssignmentsDone()
        if (allAssignmentsDone) {
            // The cast relies on initialize having stored a Boolean under this key.
            val notifiedScore = experienceStateData.varData.getVarValue(NOTIFIED_SCORE) as Boolean
            if (!notifiedScore) { // only run this piece once
                // Once set, later state changes skip this block even while all assignments stay
                // done, so STORE_EXPERIENCE_AS_DONE is emitted once for this state data.
                experienceStateData.varData.setVarValue(NOTIFIED_SCORE, true)
                runEventHandler(finishAllAssignmentsEventHandlers, eventData, experienceStateData, result)
                val actionData = JSONObject(mapOf(
                        "id" to experienceStateData.contentObjectId
                ))
                // The store action carries the experience's own contentObjectId and follows the
                // finish-all handler actions.
                result.add(EngineAction(STORE_EXPERIENCE_AS_DONE, actionData))
            }
        }
        return result
    }

    /**
     * Keeps no trigger state, so each call can fire the game-open handlers again.
     */
    fun handleOnGameOpen(eventData: EventData, experienceStateData: ExperienceStateData): List<EngineAction> {
        val result = mutableListOf<EngineAction>()
        runEventHandler(onGameOpenEventHandlers, eventData, experienceStateData, result)
        return result
    }

    /**
     * Unlike runGeoEventHandlers, no point is marked here: every handler whose condition holds
     * adds its actions. They are appended to the caller's list in handler order.
     */
    private fun runEventHandler(eventHandlers: MutableList<EngineEventHandlerWrapper>, eventData: EventData, experienceStateData: ExperienceStateData, result: MutableList<EngineAction>) {
        for (eventHandlerWrapper in eventHandlers) {
            val eventAction = eventHandlerWrapper.eventAction
            val condition = eventAction.condition
            val eventAsParams = eventData.toValues()
            if (condition.evaluateCondition(eventAsParams, experienceStateData)) {
                result.addAll(eventAction.createEngineActions(eventAsParams, experienceStateData))
            }
        }
    }

}

/**
 * NOTIFIED_SCORE is a key in varData. The other constants are event names matched in initialize,
 * and the two point names are also compared with geofence event names.
 */
const val NOTIFIED_SCORE = "notifiedScore"
const val ON_GAME_OPEN = "onGameOpen"
const val ON_ENTER_START_POINT = "onEnterStartPoint"
const val ON_ENTER_END_POINT = "onEnterEndPoint"
const val ON_ENTER_ASSIGNMENT = "onEnterAssignment"
const val ON_FINISH_ASSIGNMENT = "onFinishAssignment"

const val ON_FINISH_ALL_ASSIGNMENTS = "onFinishAllAssignments"
const val ON_ENTER_INDEPENDENT_GEO_TRIGGER = "onEnterIndependentGeotrigger"
