/*
 * Base for event payloads; each subclass supplies its values as a JSONObject.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

abstract class EventData {
    abstract fun toValues(): JSONObject
}
