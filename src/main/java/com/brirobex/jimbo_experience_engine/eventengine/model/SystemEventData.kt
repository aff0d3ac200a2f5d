/*
 * Event data for system events; toValues always returns an empty JSON object.
 */
package com.brirobex.jimbo_experience_engine.eventengine.model

import org.json.JSONObject

class SystemEventData : EventData() {
    override fun toValues(): JSONObject {
        return JSONObject()
    }
}
