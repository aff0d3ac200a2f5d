/*
 * Copies a handler's event name and wraps its event action at construction, so the action's
 * condition is built once rather than per event.
 */
package com.brirobex.jimbo_experience_engine.eventengine.wrapper

import nl.solleria.jimbo.objects.content_objects_model.EngineEventHandler

internal class EngineEventHandlerWrapper(engineEventHandler: EngineEventHandler) {
    val eventName: String
    val eventAction: EventActionWrapper

    init {
        eventName = engineEventHandler.getEventname()
        eventAction = EventActionWrapper(engineEventHandler.getEventaction())
    }
}
