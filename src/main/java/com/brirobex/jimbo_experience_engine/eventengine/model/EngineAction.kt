package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

/**
 * An action the event engine hands to the engine service: a name (the constants in
 * EngineActionKt.kt) and its data, read by the service as getName() and getData().
 */
class EngineAction(val name: String, val data: JSONObject)
