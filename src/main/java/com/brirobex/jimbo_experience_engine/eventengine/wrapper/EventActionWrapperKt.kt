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
import com.brirobex.jimbo_experience_engine.eventengine.model.EngineAction

import nl.solleria.jimbo.objects.content_objects_model.AliasedCondition
import nl.solleria.jimbo.objects.content_objects_model.CommandAction
import nl.solleria.jimbo.objects.content_objects_model.Condition
import nl.solleria.jimbo.objects.content_objects_model.TrueCondition

/**
 * Known aliases win. An unknown or null alias falls through to the type check, and anything
 * neither aliased nor TrueCondition becomes NotFoundCondition.
 */
fun wrapCondition(condition: Condition): BaseCondition {
    if (condition is AliasedCondition && condition.alias != null) {
        // Alias matching is exact and case-sensitive; only some conditions receive the condition's
        // values.
        when (condition.alias) {
            "isEnteringNotTriggeredPoint" -> return IsEnteringNotTriggeredPoint()
            "isEnteringNotTriggeredActiveAssignment" -> return IsEnteringNotTriggeredActiveAssignment(condition.values)
            "isEnteringEndPoint" -> return IsEnteringEndPoint()
            "isAssignmentFinished" -> return IsAssignmentFinishedCondition(condition.values)
            "isEnteringNotTriggeredGeoTrigger" -> return IsEnteringNotTriggeredGeoTrigger(condition.values)
        }
    }
    // The content model's TrueCondition maps onto the engine's own TrueCondition
    return if (condition is TrueCondition) com.brirobex.jimbo_experience_engine.eventengine.conditions.TrueCondition() else NotFoundCondition()
}

fun createEngineAction(commandAction: CommandAction): EngineAction {
    // A null command throws NullPointerException.
    val action = commandAction.command!!
    // Listed commands keep their own name; values pass through unchanged either way.
    if (action == "notifyOrShowAssignment" || action == "showRoutePart" || action == "activateAssignmentTrigger"
            || action == "showScore" || action == "activateIndependentGeoTrigger" || action == "askRating") {
        Log.d("EVENTENGINGE", "Created action " + commandAction.command)
        return EngineAction(commandAction.command, commandAction.values)
    }
    Log.d("EVENTENGINE", "Unknow command " + commandAction.command)
    // Unknown commands still yield an action, named engineActionUnknown, so no input is dropped.
    return EngineAction("engineActionUnknown", commandAction.values)
}

/**
 * One action per command, in input order; an empty list yields an empty list.
 */
fun createEngineActions(commandActions: List<CommandAction>): List<EngineAction> {
    val engineActions: MutableList<EngineAction> = ArrayList()

    for (commandAction in commandActions) {
        engineActions.add(createEngineAction(commandAction))
    }
    return engineActions
}
