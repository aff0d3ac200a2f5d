/*
 * Translates content-model conditions and command actions into the engine's own condition and
 * action objects. wrapCondition picks a condition by alias. createEngineAction keeps a command's
 * name only if it is one of six supported commands, and createEngineActions maps a list through
 * it. EventActionWrapper calls both functions.
 */
@file:JvmName("EventActionWrapperKt")

package com.brirobex.jimbo_experience_engine.eventengine.wrapper

import android.util.Log

import com.brirobex.jimbo_experience_engine.eventengine.conditions.BaseCondition
import com.brirobex.jimbo_experience_engine.eventengine.conditions.IsAssignmentFinishedCondition
import com.brirobex.jimbo_experience_engine.eventengine.conditions.IsEnteringEndPoint
import com.brirobex.jimbo_experience_engine.eventengine.conditions.IsEnteringNotTriggeredActiveAssignment
import com.brirobex.jimbo_experience_engine.eventengine.conditions.IsEnteringNotTriggeredGeoTrigger
import com.brirobex.jimbo_experience_engine.eventengine.conditions.IsEnteringNotTriggeredPoint
import com.brirobex.jimbo_experience_engine.eventengine.conditions.NotFoundCondition
import com.brirobex.jimbo_experience_engine.eventengine.model.ACTIVATE_ASSIGNMENT_TRIGGER
import com.brirobex.jimbo_experience_engine.eventengine.model.ACTIVATE_INDEPENDENT_GEO_TRIGGER
import com.brirobex.jimbo_experience_engine.eventengine.model.ASK_RATING_ACTION
import com.brirobex.jimbo_experience_engine.eventengine.model.ENGINE_ACTION_UNKNOWN
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction
import com.brirobex.jimbo_experience_engine.eventengine.model.IS_ASSIGNMENT_FINISHED
import com.brirobex.jimbo_experience_engine.eventengine.model.IS_ENTERING_END_POINT
import com.brirobex.jimbo_experience_engine.eventengine.model.IS_ENTERING_NOT_TRIGGERED_ACTIVE_ASSIGNMENT
import com.brirobex.jimbo_experience_engine.eventengine.model.IS_ENTERING_NOT_TRIGGERED_GEO_TRIGGER
import com.brirobex.jimbo_experience_engine.eventengine.model.IS_ENTERING_NOT_TRIGGERED_POINT
import com.brirobex.jimbo_experience_engine.eventengine.model.NOTIFY_OR_SHOW_ASSIGNMENT
import com.brirobex.jimbo_experience_engine.eventengine.model.SHOW_ROUTE_PART
import com.brirobex.jimbo_experience_engine.eventengine.model.SHOW_SCORE

import nl.solleria.jimbo.objects.content_objects_model.AliasedCondition
import nl.solleria.jimbo.objects.content_objects_model.CommandAction
import nl.solleria.jimbo.objects.content_objects_model.Condition
import nl.solleria.jimbo.objects.content_objects_model.TrueCondition

fun wrapCondition(condition: Condition): BaseCondition {
    // Only an aliased condition with a non-null alias is matched by name; an alias that matches
    // none of the five cases falls through to the type check below.
    if (condition is AliasedCondition && condition.alias != null) {
        when (condition.alias) {
            IS_ENTERING_NOT_TRIGGERED_POINT -> return IsEnteringNotTriggeredPoint()
            // This case and two others below pass the condition's values on, while the other two
            // need none.
            IS_ENTERING_NOT_TRIGGERED_ACTIVE_ASSIGNMENT -> return IsEnteringNotTriggeredActiveAssignment(condition.values)
            IS_ENTERING_END_POINT -> return IsEnteringEndPoint()
            IS_ASSIGNMENT_FINISHED -> return IsAssignmentFinishedCondition(condition.values)
            IS_ENTERING_NOT_TRIGGERED_GEO_TRIGGER -> return IsEnteringNotTriggeredGeoTrigger(condition.values)
        }
    }
    // The content model's TrueCondition maps onto the engine's own TrueCondition
    return if (condition is TrueCondition) com.brirobex.jimbo_experience_engine.eventengine.conditions.TrueCondition() else NotFoundCondition()
}

fun createEngineAction(commandAction: CommandAction): EngineAction {
    // A null command throws NullPointerException here, before any comparison.
    val action = commandAction.command!!
    // Kotlin == compares with equals, so any command equal to one of these six constants keeps its
    // name; for example, SHOW_SCORE becomes EngineAction(SHOW_SCORE, values).
    if (action == NOTIFY_OR_SHOW_ASSIGNMENT || action == SHOW_ROUTE_PART || action == ACTIVATE_ASSIGNMENT_TRIGGER
            || action == SHOW_SCORE || action == ACTIVATE_INDEPENDENT_GEO_TRIGGER || action == ASK_RATING_ACTION) {
        Log.d("EVENTENGINGE", "Created action " + commandAction.command)
        return EngineAction(commandAction.command, commandAction.values)
    }
    Log.d("EVENTENGINE", "Unknow command " + commandAction.command)
    // An unsupported command still produces an action, tagged ENGINE_ACTION_UNKNOWN and carrying
    // the original values, instead of being dropped or throwing.
    return EngineAction(ENGINE_ACTION_UNKNOWN, commandAction.values)
}

/**
 * Maps each command action in order with one output per input, so the result has the same size as
 * the input and an empty input gives an empty list.
 */
fun createEngineActions(commandActions: List<CommandAction>): List<EngineAction> {
    val engineActions: MutableList<EngineAction> = ArrayList()

    for (commandAction in commandActions) {
        engineActions.add(createEngineAction(commandAction))
    }
    return engineActions
}
